/*
 * Describes an emailed-code challenge, serialized under the code_email tag as one ChallengeRequest
 * variant.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("code_email")
public data class ChallengeCodeEmailRequest(
    public val maskedEmailAddress: String,
    public val codeLength: Int,
) : ChallengeRequest
