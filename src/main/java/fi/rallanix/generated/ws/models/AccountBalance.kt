/*
 * The current balance of one account, as answered to an account balances request.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountBalance(
    @SerialName("id")
    val id: String,
    @SerialName("accountID")
    val accountID: String,
    @SerialName("currentBalance")
    val currentBalance: CurrentBalance,
)
