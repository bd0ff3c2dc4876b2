package session

/** SPKI hash and distinguished name of a peer certificate. */
data class PeerCertificateDescription(
    val spkiHash: String,
    val distinguishedName: String,
)
