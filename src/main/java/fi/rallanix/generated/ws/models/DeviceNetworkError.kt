/*
 * Sealed serializable root for device network errors; JSON picks the concrete subtype by its
 * "kind" field.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@JsonClassDiscriminator("kind")
@ExperimentalSerializationApi
@Serializable
sealed interface DeviceNetworkError
