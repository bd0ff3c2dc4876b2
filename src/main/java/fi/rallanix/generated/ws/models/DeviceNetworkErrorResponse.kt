/*
 * Answers a directed network request that could not be carried out, with the reason.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with kind "error", beside "success".
 */
@Serializable
@SerialName("error")
@JsonClassDiscriminator("kind")
data class DeviceNetworkErrorResponse(
    @SerialName("error")
    val error: DeviceNetworkError,
) : DeviceNetworkResponse
