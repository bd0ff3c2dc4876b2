/*
 * Maps a not-found error body for a user key envelope to and from JSON kind, message and optional
 * details fields.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotFoundUserKeyEnvelopeErrorResponse(
    @SerialName("kind")
    val kind: NotFoundUserKeyEnvelopeErrorResponseKind,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null
)
