/*
 * Carries a merchant counterparty for a quote request; both fields are optional and become null
 * when absent from the input.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically, "merchant" is the type discriminator value for this class.
 */
@Serializable
@SerialName("merchant")

public data class MerchantCounterpartyQuoteRequest(
    @SerialName("name")
    public val name: String? = null,
    @SerialName("location")
    public val location: MerchantLocation? = null
) : CounterpartyQuoteRequest {

}
