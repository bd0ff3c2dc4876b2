/*
 * Link variant of ChallengeResponse, whose JSON holds the link under the "link" key.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Shares the "link" tag with ChallengeLinkRequest, but each is resolved only within its own base
 * type.
 */
@Serializable
@JsonClassDiscriminator("challengeType")
@SerialName(value = "link")
data class ChallengeLinkResponse(
    @SerialName(value = "link")
    val link: String
) : ChallengeResponse
