/*
 * Works out the pin hashes of the certificates a TLS peer presented so they can be set against an
 * expected hash. The Response overload reads the handshake's peer chain and hands it to the list
 * overload.
 */
package fi.rallanix.network

import java.security.cert.Certificate
import java.security.cert.X509Certificate
import okhttp3.CertificatePinner
import okhttp3.Response

fun peerPinDiagnostics(response: Response, expectedHash: String): PeerPinDiagnostics? =
    peerPinDiagnostics(response.handshake?.peerCertificates, expectedHash)

// Collects the SPKI hashes of the presented X.509 certificates without the "sha256/" prefix.
fun peerPinDiagnostics(certificates: List<Certificate>?, expectedHash: String): PeerPinDiagnostics? {
    val presentedHashes = certificates.orEmpty()
        .mapNotNull { certificate ->
            (certificate as? X509Certificate)
                ?.let { CertificatePinner.pin(it) }
                ?.removePrefix("sha256/")
        }
    // Returns null rather than an empty diagnostic when there is no handshake, no certificate or
    // no X.509 certificate.
    if (presentedHashes.isEmpty()) return null
    return PeerPinDiagnostics(
        expectedHash = expectedHash,
        presentedHashes = presentedHashes,
    )
}
