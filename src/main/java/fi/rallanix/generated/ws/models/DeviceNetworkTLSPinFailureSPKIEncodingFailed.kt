/*
 * Serializable record of a leaf certificate's subject and issuer names, reported when that
 * certificate's SPKI encoding failed.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("leaf_certificate_spki_encoding_failed")
public data class DeviceNetworkTLSPinFailureSPKIEncodingFailed(
    val leafSubjectCommonName: String? = null,
    val leafSubjectOrganization: String? = null,
    val leafIssuerCommonName: String? = null,
    val leafIssuerOrganization: String? = null,
) : DeviceNetworkTLSPinFailureCertificateDetails
