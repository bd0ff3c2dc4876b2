package fi.rallanix.generated.ws.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *  A success response containing the HTTP response.
 *
 * @param statusCode HTTP status code
 * @param headerParameters HTTP response header parameters
 * @param body HTTP response body as string
 */
@Serializable
@SerialName(value = "success")
data class DeviceNetworkSuccessResponse(

    @SerialName(value = "statusCode")
    val statusCode: @Contextual BigDecimal,

    @SerialName(value = "headerParameters")
    val headerParameters: List<HeaderParameter>,

    @SerialName(value = "body")
    val body: String

) : DeviceNetworkResponse
