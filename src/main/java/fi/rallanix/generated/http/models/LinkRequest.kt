package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Link request, a tagged union keyed by `step`. Its variants are
 * [ChallengeResponseRequest], [ChallengeSelectionRequest] and [LinkStartRequest].
 */
@ExperimentalSerializationApi
@Serializable
@JsonClassDiscriminator("step")
sealed interface LinkRequest
