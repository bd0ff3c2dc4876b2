/*
 * Serializable payload of a kind, a message and optional details, which default to null when
 * omitted.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
public data class ExpiredChallengeErrorResponse(
    public val kind: ExpiredChallengeErrorResponseKind,
    public val message: String,
    public val details: String? = null,
)
