/*
 * Holds the four header values sent when opening a WebSocket, serialized under their lowercase
 * header names.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebSocketConnectHeaders(
    @SerialName("authorization") val authorization: String,
    @SerialName("x-candle-app-key") val xCandleAppKey: String,
    @SerialName("x-device-metadata") val xDeviceMetadata: String,
    @SerialName("host") val host: String,
)
