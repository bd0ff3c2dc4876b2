/*
 * The request failed for any other reason.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with kind "unexpected".
 */
@Serializable
@SerialName("unexpected")
@JsonClassDiscriminator("kind")
data object DeviceNetworkUnexpectedError : DeviceNetworkError
