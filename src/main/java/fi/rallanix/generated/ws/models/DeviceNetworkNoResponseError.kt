/*
 * The request was sent but no response came back.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with kind "no_response".
 */
@Serializable
@SerialName("no_response")
@JsonClassDiscriminator("kind")
data object DeviceNetworkNoResponseError : DeviceNetworkError
