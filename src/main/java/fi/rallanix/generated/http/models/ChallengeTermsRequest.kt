/*
 * Carries the URL of a challenge's terms as a ChallengeRequest, serialized polymorphically under
 * the name terms.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("challengeType")
@SerialName("terms")
data class ChallengeTermsRequest(
    val termsURL: String
) : ChallengeRequest
