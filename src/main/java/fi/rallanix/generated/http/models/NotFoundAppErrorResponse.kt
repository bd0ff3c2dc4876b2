/*
 * Carries a not-found error body mapped to and from JSON by kotlinx.serialization.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kind and message are required when decoding, and details defaults to null.
 */
@Serializable
data class NotFoundAppErrorResponse(
    @SerialName("kind")
    val kind: NotFoundAppErrorResponseKind,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null
)
