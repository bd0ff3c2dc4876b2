/*
 * Serializable error payload with its own kind type; message is required, and details becomes null
 * when its key is missing from decoded input.
 */
package fi.rallanix.generated.http.models

@kotlinx.serialization.Serializable
public data class DisabledPendingPaymentAppErrorResponse(
    @kotlinx.serialization.SerialName("kind")
    public val kind: fi.rallanix.generated.http.models.DisabledPendingPaymentAppErrorResponseKind,
    @kotlinx.serialization.SerialName("message")
    public val message: String,
    @kotlinx.serialization.SerialName("details")
    public val details: String? = null,
)
