/*
 * Models a JSON error body pairing a kind with a message, plus optional details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because details defaults to null, input without a details key still decodes.
 */
@Serializable
data class NotFoundUserOrLinkedAccountOrAssetAccountErrorResponse(
    @SerialName("kind")
    val kind: NotFoundUserOrLinkedAccountOrAssetAccountErrorResponseKind,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null,
)
