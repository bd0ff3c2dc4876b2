/*
 * Kind of an error reply saying the challenge has expired.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExpiredChallengeErrorResponseKind {
    @SerialName("expired_challenge")
    EXPIRED_CHALLENGE,
}
