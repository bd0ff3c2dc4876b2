/*
 * One frame on the device connection: trace and signature headers around a single message.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The message's variant is told by its own "_tag" field.
 */
@Serializable
data class DeviceConnectionFrame(
    @SerialName("headers")
    val headers: DeviceConnectionFrameHeaders,
    @SerialName("message")
    val message: DeviceConnectionMessage,
)
