/*
 * Whether an amount adds to an account (credit) or takes from it (debit).
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CreditDebitIndicator {
    @SerialName("credit")
    CREDIT,
    @SerialName("debit")
    DEBIT,
}
