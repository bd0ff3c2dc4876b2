/*
 * Sealed metadata type whose JSON subtype is chosen by an "os" field instead of the default "type"
 * key.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("os")
sealed interface DeviceMetadata {
    companion object 
}
