/*
 * Models a serializable error body that pairs a kind with a message and optional details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Details defaults to null, so JSON without that field still decodes.
 */
@Serializable
data class AlreadyUnlinkedLinkedAccountErrorResponse(
    @SerialName("kind")
    val kind: AlreadyUnlinkedLinkedAccountErrorResponseKind,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null,
)
