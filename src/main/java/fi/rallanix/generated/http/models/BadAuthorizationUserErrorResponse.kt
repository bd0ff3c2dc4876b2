/*
 * Has the same JSON shape as BadAuthorizationAppErrorResponse, but kind is typed as
 * BadAuthorizationUserErrorResponseKind instead.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kind and message have no defaults, so JSON missing either key fails to decode.
 */
@Serializable
public data class BadAuthorizationUserErrorResponse(
    @SerialName("kind")
    public val kind: BadAuthorizationUserErrorResponseKind,
    @SerialName("message")
    public val message: String,
    @SerialName("details")
    public val details: String? = null,
)
