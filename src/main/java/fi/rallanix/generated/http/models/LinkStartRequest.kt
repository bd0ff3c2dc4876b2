/*
 * Defines the opening step of a link request, serialized as subtype "start" and carrying only the
 * chosen service.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("step")
@SerialName("start")
data class LinkStartRequest(
    @SerialName("service")
    val service: ServiceID,
) : LinkRequest
