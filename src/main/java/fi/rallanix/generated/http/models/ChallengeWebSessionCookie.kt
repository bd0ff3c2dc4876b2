/*
 * One browser cookie of a web-session challenge, as set before sign-in or read back after it.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChallengeWebSessionCookie(
    @SerialName("name")
    val name: String,
    @SerialName("value")
    val value: String,
    @SerialName("domain")
    val domain: String,
    @SerialName("path")
    val path: String,
)
