/*
 * A serializable ChallengeRequest with the serial name code_app. Its only field is the challenge
 * code length as an integer.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("code_app")
data class ChallengeCodeAppRequest(
  /** The length of the challenge code */
  @SerialName("codeLength")
  val codeLength: Int,
) : ChallengeRequest
