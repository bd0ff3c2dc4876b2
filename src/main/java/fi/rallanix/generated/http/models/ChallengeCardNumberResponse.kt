/*
 * A serializable ChallengeResponse that carries the secondLastFour string. It uses the same serial
 * name as ChallengeCardNumberRequest but implements ChallengeResponse.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("card_number_second_last_four")
data class ChallengeCardNumberResponse(
  @SerialName("secondLastFour")
  val secondLastFour: String,
) : ChallengeResponse
