/*
 * Serializable grant package; grantToken, sessionState and userID must be present when decoding,
 * while privacyToken has a default.
 */
package fi.rallanix

import fi.rallanix.generated.http.models.UserSessionState
import kotlinx.serialization.Serializable

@Serializable
data class HostedGrantPackage(
    val grantToken: String,
    val sessionState: UserSessionState,
    val userId: String,
    /** Optional; null when the payload omits it. */
    val privacyToken: String? = null,
)
