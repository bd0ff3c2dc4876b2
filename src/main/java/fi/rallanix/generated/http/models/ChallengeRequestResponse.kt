/*
 * The reply to a link step when the service wants a challenge answered: the challenge, the other
 * challenge types the user may switch to, the service, and the context that the next
 * ChallengeResponseRequest or ChallengeSelectionRequest sends back.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The link screens know the context as challengeId, since it ties an answer to this challenge.
 */
@Serializable
data class ChallengeRequestResponse(
    @SerialName("context")
    val challengeId: String,
    @SerialName("service")
    val serviceId: ServiceID,
    @SerialName("challengeRequest")
    val challengeRequest: ChallengeRequest,
    @SerialName("challengeTypes")
    val challengeTypes: List<ChallengeType>,
) {
    val request: ChallengeRequest get() = challengeRequest
}
