/*
 * Wraps a Query as the "transactions" variant of DeviceFinanceKitRequest, encoded with a single
 * query field.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("transactions")
data class DeviceFinanceKitTransactionsRequest(
    @SerialName("query")
    val query: Query,
) : DeviceFinanceKitRequest
