/*
 * Sealed base type for device network responses, whose JSON field "kind" selects the concrete
 * subtype.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@ExperimentalSerializationApi
@Serializable
@JsonClassDiscriminator("kind")
sealed interface DeviceNetworkResponse
