/*
 * Models an error reply as serializable kind, message and optional details fields.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, a missing details key falls back to the null default.
 */
@Serializable
public data class BadAuthorizationUserOrAppErrorResponse(
    @SerialName("kind")
    public val kind: BadAuthorizationUserOrAppErrorResponseKind,
    @SerialName("message")
    public val message: String,
    @SerialName("details")
    public val details: String? = null,
)
