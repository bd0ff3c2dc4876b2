/*
 * Holds a list of Transaction values as the "transactions" variant of DeviceFinanceKitResponse,
 * under a transactions field.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("transactions")
data class DeviceFinanceKitTransactionsResponse(
    @SerialName("transactions")
    val transactions: List<Transaction>,
) : DeviceFinanceKitResponse
