/*
 * Carries one response chunk for a device request, identified by that request's UUID.
 */
package fi.rallanix.generated.ws.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Serialized as the responseChunk variant; decoding the UUID needs a contextual serializer
 * registered in the SerializersModule.
 */
@Serializable
@SerialName("responseChunk")
@JsonClassDiscriminator("_tag")
data class DeviceResponseChunkMessage (
    @SerialName("deviceRequestID")
    @Contextual
    val requestId: UUID,
    @SerialName("response")
    val chunk: DeviceResponseChunk,
): fi.rallanix.generated.ws.models.DeviceConnectionMessage
