/*
 * The request could not be built, for example from an undecodable body or a URL off its host.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with kind "invalid_request".
 */
@Serializable
@SerialName("invalid_request")
@JsonClassDiscriminator("kind")
data object DeviceNetworkInvalidRequestError : DeviceNetworkError
