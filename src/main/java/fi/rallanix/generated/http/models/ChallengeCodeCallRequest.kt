/*
 * Describes a "code_call" challenge request: the masked phone number and how many characters the
 * expected code has, tagged under "challengeType".
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("code_call")
@JsonClassDiscriminator(discriminator = "challengeType")
data class ChallengeCodeCallRequest(
    @SerialName("maskedPhoneNumber") val maskedPhoneNumber: String,
    @SerialName("codeLength") val codeLength: Int
) : ChallengeRequest
