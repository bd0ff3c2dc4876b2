/*
 * Wraps a Query into a serializable account-balances request of the DeviceFinanceKitRequest
 * family.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * When encoded polymorphically, "kind" holds "accountBalances".
 */
@Serializable
@SerialName("accountBalances")
@JsonClassDiscriminator("kind")
data class DeviceFinanceKitAccountBalancesRequest(
    @SerialName("query")
    val query: Query,
) : DeviceFinanceKitRequest
