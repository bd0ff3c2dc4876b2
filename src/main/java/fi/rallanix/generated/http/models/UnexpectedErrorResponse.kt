/*
 * Models the JSON body of an unexpected error, with a kind, a message and optional details, using
 * kotlinx.serialization.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because details defaults to null, JSON without that key still decodes.
 */
@Serializable
public data class UnexpectedErrorResponse(
    @SerialName("kind")
    public val kind: UnexpectedErrorResponseKind,
    @SerialName("message")
    public val message: String,
    @SerialName("details")
    public val details: String? = null,
)
