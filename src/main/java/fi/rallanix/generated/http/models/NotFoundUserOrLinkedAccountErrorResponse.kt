/*
 * Serializable kind-and-message payload; details may be left out of the input and then decode as
 * null.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
data class NotFoundUserOrLinkedAccountErrorResponse(
    val kind: NotFoundUserOrLinkedAccountErrorResponseKind,
    val message: String,
    val details: String? = null,
)
