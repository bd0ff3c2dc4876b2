package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A balance amount as of a date, marked as credit or debit.
 */
@Serializable
data class Balance(
    @SerialName("amount") val amount: CurrencyAmount,
    @SerialName("asOfDate") val asOfDate: kotlin.String,
    @SerialName("creditDebitIndicator") val creditDebitIndicator: CreditDebitIndicator,
)
