/*
 * Models an error body read from or written to JSON under the keys kind, message and details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because details defaults to null, input that lacks that key still decodes.
 */
@Serializable
public data class BadAuthorizationAppErrorResponse(
    @SerialName("kind")
    public val kind: BadAuthorizationAppErrorResponseKind,
    @SerialName("message")
    public val message: String,
    @SerialName("details")
    public val details: String? = null,
)
