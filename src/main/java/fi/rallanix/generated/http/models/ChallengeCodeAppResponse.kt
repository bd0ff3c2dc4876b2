/*
 * Holds the code answering an app-based challenge, serialized as a ChallengeResponse tagged
 * "code_app" under "challengeType".
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("code_app")
@JsonClassDiscriminator(discriminator = "challengeType")
data class ChallengeCodeAppResponse(@SerialName("code") val code: String) : ChallengeResponse
