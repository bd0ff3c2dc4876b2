/*
 * Error payload serialized with the JSON keys kind, message and details, where kind and message
 * are required and a missing details key decodes to null.
 */
package fi.rallanix.generated.http.models

@kotlinx.serialization.Serializable
public data class DifferentAppErrorResponse(
    @kotlinx.serialization.SerialName("kind")
    public val kind: fi.rallanix.generated.http.models.DifferentAppErrorResponseKind,
    @kotlinx.serialization.SerialName("message")
    public val message: String,
    @kotlinx.serialization.SerialName("details")
    public val details: String? = null,
)
