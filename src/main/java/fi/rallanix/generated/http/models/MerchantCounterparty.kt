/*
 * Serializable merchant variant of Counterparty, holding a display name, logo URL and optional
 * location.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@SerialName("merchant")
@Serializable
@JsonClassDiscriminator(discriminator = "kind")
data class MerchantCounterparty(
    val name: String,
    val logoURL: String,
    val location: MerchantLocation? = null,
) : Counterparty {
}
