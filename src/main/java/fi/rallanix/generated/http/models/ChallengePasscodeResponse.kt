/*
 * Holds the passcode that answers a challenge, tagged "passcode" when serialized polymorphically
 * as a ChallengeResponse.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("passcode")
@JsonClassDiscriminator("challengeType")
data class ChallengePasscodeResponse(
  @SerialName("passcode")
  val passcode: String,
): ChallengeResponse
