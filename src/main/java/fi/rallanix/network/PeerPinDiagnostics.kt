/*
 * Pairs an expected pin hash with the hashes the peer presented.
 */
package fi.rallanix.network

data class PeerPinDiagnostics(
    val expectedHash: String,
    val presentedHashes: List<String>,
) {
    val primaryPresentedHash: String?
        get() = presentedHashes.firstOrNull()
}
