/*
 * Answers a FinanceKit request, identified by that request's UUID, as one kind of device connection
 * message.
 */
package fi.rallanix.generated.ws.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The UUID needs a contextual serializer registered in the serializers module.
 */
@Serializable
@SerialName("financeKitResponse")
data class DeviceFinanceKitResponseMessage(
    @Contextual @SerialName("deviceRequestID") val deviceRequestID: UUID,
    @SerialName("response") val response: DeviceFinanceKitResponse,
) : DeviceConnectionMessage
