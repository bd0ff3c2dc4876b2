/*
 * Sealed root of device connection messages; JSON decoding reads the discriminator and builds the
 * matching subclass, which must itself be serializable.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/** Messages on the device connection, told apart by the `_tag` field. */
@ExperimentalSerializationApi
@Serializable
@JsonClassDiscriminator("_tag")
public sealed interface DeviceConnectionMessage {
    public companion object
}
