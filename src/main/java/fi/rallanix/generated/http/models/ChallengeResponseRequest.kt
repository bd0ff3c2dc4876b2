/*
 * Answers the challenge on screen: the context from the ChallengeRequestResponse that posed it,
 * and the user's answer.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("step")
@SerialName("challenge_response")
data class ChallengeResponseRequest(
    @SerialName("context")
    val context: String,
    @SerialName("response")
    val response: ChallengeResponse,
) : LinkRequest
