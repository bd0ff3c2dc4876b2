/*
 * Holds one device network request as a serializable value whose keys match its property names:
 * host, resource, headers, method, body and certificate hash.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is absent.
 */
@Serializable
data class DeviceNetworkRequest(
    @SerialName("host")
    val host: String,
    @SerialName("resource")
    val resource: String,
    @SerialName("headerParameters")
    val headerParameters: List<HeaderParameter>,
    @SerialName("method")
    val method: Method,
    @SerialName("body")
    val body: String,
    @SerialName("certHash")
    val certHash: String
)
