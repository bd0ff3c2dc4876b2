/*
 * Holds the passcode length for a passcode challenge request, tagged "passcode" when serialized
 * polymorphically as a ChallengeRequest.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("passcode")
@JsonClassDiscriminator("challengeType")
data class ChallengePasscodeRequest(
  @SerialName("passcodeLength")
  val passcodeLength: Int,
): ChallengeRequest
