package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The amount of money, with a specific currency.
 */
@Serializable
data class CurrencyAmount(
    /**
     * Amount of money, kept as text.
     */
    @SerialName(value = "amount")
    val amount: String,
    /**
     * Currency alphabetic code a.k.a. ISO 4217
     */
    @SerialName(value = "currencyCode")
    val currencyCode: String,
)
