/*
 * Credit details for an account, where every field is optional.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.Serializable

@Serializable
data class AccountCreditInformation (
    val creditLimit: CurrencyAmount? = null,
    val nextPaymentDueDate: String? = null,
    val minimumNextPaymentAmount: CurrencyAmount? = null,
    val overduePaymentAmount: CurrencyAmount? = null
) {
    companion object
}
