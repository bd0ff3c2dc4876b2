/*
 * A serializable ChallengeRequest that carries the card's last four digits as a string, under the
 * serial name card_number_second_last_four.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("card_number_second_last_four")
data class ChallengeCardNumberRequest(
  @SerialName("lastFour")
  val lastFour: String,
) : ChallengeRequest
