/*
 * Carries a chosen challenge type and its context string as a LinkRequest, serialized
 * polymorphically under the name challenge_selection.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("step")
@SerialName("challenge_selection")
data class ChallengeSelectionRequest(
    val context: String,
    val type: ChallengeType
) : LinkRequest
