/*
 * Serializable payload pairing a kind with a message and optional details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
data class NotFoundUserOrAppErrorResponse(
    val kind: NotFoundUserOrAppErrorResponseKind,
    val message: String,
    val details: String? = null,
)
