/*
 * Pairs a FinanceKit request with the UUID that identifies it, as one kind of device connection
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
@SerialName("financeKitRequest")
data class DeviceFinanceKitRequestMessage(
    @Contextual @SerialName("deviceRequestID") val deviceRequestID: UUID,
    @SerialName("request") val request: DeviceFinanceKitRequest,
) : DeviceConnectionMessage
