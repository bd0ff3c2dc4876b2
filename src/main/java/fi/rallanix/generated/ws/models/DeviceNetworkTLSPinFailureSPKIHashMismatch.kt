/*
 * Serializable record of the leaf certificate's subject and issuer names, one implementation of
 * DeviceNetworkTLSPinFailureCertificateDetails.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Polymorphic serialization identifies this subtype by the SerialName value; every field defaults
 * to null, so JSON lacking any of them still decodes.
 */
@SerialName("leaf_certificate_spki_hash_mismatch")
@JsonClassDiscriminator("reason")
@Serializable
data class DeviceNetworkTLSPinFailureSPKIHashMismatch(

    @SerialName("leafSubjectCommonName")
    val leafSubjectCommonName: kotlin.String? = null,

    @SerialName("leafSubjectOrganization")
    val leafSubjectOrganization: kotlin.String? = null,

    @SerialName("leafIssuerCommonName")
    val leafIssuerCommonName: kotlin.String? = null,

    @SerialName("leafIssuerOrganization")
    val leafIssuerOrganization: kotlin.String? = null
) : DeviceNetworkTLSPinFailureCertificateDetails
