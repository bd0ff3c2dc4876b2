/*
 * Holds the password that answers a challenge; its "password" type tag separates it from the
 * passcode response among ChallengeResponse values.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("password")
@JsonClassDiscriminator("challengeType")
data class ChallengePasswordResponse(
  @SerialName("password")
  val password: String,
): ChallengeResponse
