/*
 * Models an error response body where kind and message are required and details is optional.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing details key decodes to null through its default value.
 */
@Serializable
data class SchemaInvalidRequestErrorResponse(
    @SerialName("kind")
    val kind: SchemaInvalidRequestErrorResponseKind,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null,
)
