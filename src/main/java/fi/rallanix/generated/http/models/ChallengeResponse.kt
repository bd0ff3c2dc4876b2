/*
 * Sealed serializable base for challenge response variants; in JSON the challengeType property
 * names the subtype to decode.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Callers must opt in to the experimental serialization API to use it.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "challengeType")
@ExperimentalSerializationApi
public sealed interface ChallengeResponse
