/*
 * Models the error variant of DeviceFinanceKitResponse, tagged "error" in polymorphic JSON and
 * carrying a FinanceError under an "error" key.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("error")
@JsonClassDiscriminator("kind")
data class DeviceFinanceKitErrorResponse(
    @SerialName("error")
    val error: FinanceError
) : DeviceFinanceKitResponse
