/*
 * The server's certificate did not match the pinned SPKI hash; carries what was seen of the
 * certificate.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with kind "tls_pin_failed".
 */
@Serializable
@SerialName("tls_pin_failed")
@JsonClassDiscriminator("kind")
data class DeviceNetworkTLSPinFailedError(
    @SerialName("certificate")
    val certificate: DeviceNetworkTLSPinFailureCertificateDetails,
) : DeviceNetworkError
