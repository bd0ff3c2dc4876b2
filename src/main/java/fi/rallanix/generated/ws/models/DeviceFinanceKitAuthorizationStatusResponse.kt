/*
 * Models the authorization-status variant of DeviceFinanceKitResponse; polymorphic JSON tags it
 * "authorizationStatus", and its single field reuses that same key.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("authorizationStatus")
@JsonClassDiscriminator("kind")
data class DeviceFinanceKitAuthorizationStatusResponse(
    @SerialName("authorizationStatus")
    val authorizationStatus: AuthorizationStatus
) : DeviceFinanceKitResponse
