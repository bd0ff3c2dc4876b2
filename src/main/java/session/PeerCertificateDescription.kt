package session

/** SPKI hash and distinguished name of a peer certificate. */
data class PeerCertificateDescription(
    val sha256Hash: String,
    val distinguishedName: String,
)
