package fi.rallanix.generated.ws.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 *  Details of a TLS pin failure, told apart by the "reason" field.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "reason")
@ExperimentalSerializationApi
sealed interface DeviceNetworkTLSPinFailureCertificateDetails
