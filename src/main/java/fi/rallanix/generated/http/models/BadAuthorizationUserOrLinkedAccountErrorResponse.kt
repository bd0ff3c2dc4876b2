/*
 * A serializable error reply holding a required kind and message plus optional details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, kind and message must be present; only details may be omitted.
 */
@Serializable
public data class BadAuthorizationUserOrLinkedAccountErrorResponse(
    @SerialName("kind")
    public val kind: BadAuthorizationUserOrLinkedAccountErrorResponseKind,
    @SerialName("message")
    public val message: String,
    @SerialName("details")
    public val details: String? = null,
)
