/*
 * Link variant of ChallengeRequest, carrying an example link as its only JSON field.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The "link" tag names this variant among the ChallengeRequest subtypes.
 */
@Serializable
@JsonClassDiscriminator("challengeType")
@SerialName(value = "link")
data class ChallengeLinkRequest(
    @SerialName(value = "linkExample")
    val linkExample: String
) : ChallengeRequest
