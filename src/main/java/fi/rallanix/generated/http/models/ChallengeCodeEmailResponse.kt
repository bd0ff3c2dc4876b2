/*
 * Answers a code_email challenge with the code, using the same serial tag as the request.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("code_email")
public data class ChallengeCodeEmailResponse(
    public val code: String,
) : ChallengeResponse
