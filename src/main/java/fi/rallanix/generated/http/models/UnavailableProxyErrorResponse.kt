/*
 * Error body for an unavailable proxy, carrying a kind, a message and optional details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted details decode as null through the default.
 */
@Serializable
data class UnavailableProxyErrorResponse(
    @SerialName("kind") val kind: UnavailableProxyErrorResponseKind,
    @SerialName("message") val message: String,
    @SerialName("details") val details: String? = null
)
