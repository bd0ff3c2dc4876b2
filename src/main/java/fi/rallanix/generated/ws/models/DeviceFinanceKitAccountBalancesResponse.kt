/*
 * Serializable DeviceFinanceKitResponse carrying the AccountBalance list for an account-balances
 * request.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Uses the same "accountBalances" tag as the request, so only the expected base type tells them
 * apart.
 */
@Serializable
@SerialName("accountBalances")
@JsonClassDiscriminator("kind")
data class DeviceFinanceKitAccountBalancesResponse(
    @SerialName("accountBalances")
    val accountBalances: List<AccountBalance>,
) : DeviceFinanceKitResponse
