/*
 * Models a not-found error body as JSON with the wire keys kind, message and details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only details may be missing when decoding; it then defaults to null.
 */
@Serializable
data class NotFoundUserOrLinkedAccountOrTradeErrorResponse(
    @SerialName("kind")
    val kind: NotFoundUserOrLinkedAccountOrTradeErrorResponseKind,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null
)
