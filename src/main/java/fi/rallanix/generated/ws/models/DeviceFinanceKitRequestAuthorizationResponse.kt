/*
 * Response subtype that carries the authorization status returned for an authorization request.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Used as the "kind" value when encoding and matched against it when decoding.
 */
@SerialName("requestAuthorization")
@Serializable
data class DeviceFinanceKitRequestAuthorizationResponse(
    @SerialName("authorizationStatus")
    val authorizationStatus: AuthorizationStatus
) : DeviceFinanceKitResponse
