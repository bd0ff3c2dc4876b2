/*
 * Sealed serializable base for challenge request variants, whose JSON subtype is chosen by the
 * challengeType property.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Using this type requires callers to opt in to the experimental serialization API.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "challengeType")
@ExperimentalSerializationApi
public sealed interface ChallengeRequest
