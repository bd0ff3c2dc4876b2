/*
 * Holds the code answering a "code_call" challenge; it shares that tag with
 * ChallengeCodeCallRequest but belongs to ChallengeResponse.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("code_call")
@JsonClassDiscriminator(discriminator = "challengeType")
data class ChallengeCodeCallResponse(@SerialName("code") val code: String) : ChallengeResponse
