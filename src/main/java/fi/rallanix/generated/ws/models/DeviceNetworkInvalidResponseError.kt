/*
 * A response came back but could not be read.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with kind "invalid_response".
 */
@Serializable
@SerialName("invalid_response")
@JsonClassDiscriminator("kind")
data object DeviceNetworkInvalidResponseError : DeviceNetworkError
