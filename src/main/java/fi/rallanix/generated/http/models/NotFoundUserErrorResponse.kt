/*
 * Maps a not-found error body to and from JSON with fields kind and message, plus details, which
 * decodes as null when absent.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotFoundUserErrorResponse(
    @SerialName("kind")
    val kind: NotFoundUserErrorResponseKind,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null
)
