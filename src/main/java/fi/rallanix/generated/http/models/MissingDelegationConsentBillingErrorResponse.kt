/*
 * Carries a billing error body mapped to and from JSON by kotlinx.serialization.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without kind or message, and an absent details field becomes null.
 */
@Serializable
data class MissingDelegationConsentBillingErrorResponse(
    @SerialName("kind")
    val kind: MissingDelegationConsentBillingErrorResponseKind,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null
)
