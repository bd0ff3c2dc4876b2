/*
 * Records a TLS pin failure where the public key could not be extracted from the leaf certificate,
 * carrying the certificate's optional subject and issuer names as serializable certificate
 * details.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * This SerialName is the value that marks this case in polymorphic JSON; every field defaults to
 * null, so missing keys decode as null.
 */
@SerialName("leaf_certificate_public_key_extraction_failed")
@Serializable
@JsonClassDiscriminator("reason")
data class DeviceNetworkTLSPinFailurePublicKeyExtractionFailed(
    /** A CN of the leaf certificate (optionally present) */
    @SerialName("leafSubjectCommonName")
    val leafSubjectCommonName: String? = null,

    /** A Organization of the leaf certificate (optionally present) */
    @SerialName("leafSubjectOrganization")
    val leafSubjectOrganization: String? = null,

    /** A CN of the leaf certificates issuer (optionally present) */
    @SerialName("leafIssuerCommonName")
    val leafIssuerCommonName: String? = null,

    /** A Organization of the leaf certificate issuer (optionally present) */
    @SerialName("leafIssuerOrganization")
    val leafIssuerOrganization: String? = null
) : DeviceNetworkTLSPinFailureCertificateDetails
