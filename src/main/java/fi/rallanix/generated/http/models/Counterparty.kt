/*
 * Serves as the closed base type for counterparty variants in JSON.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The variant is selected by the "kind" field rather than "type".
 */
@Serializable
@JsonClassDiscriminator("kind")
@ExperimentalSerializationApi
sealed interface Counterparty
