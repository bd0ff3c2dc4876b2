/*
 * Kinds of a bad-authorization reply while linking: a locked account, an unsupported challenge,
 * a wrong challenge answer, or a bad user authorization.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind {
    @SerialName("bad_authorization_account_locked")
    ACCOUNT_LOCKED,
    @SerialName("bad_authorization_challenge_unsupported")
    CHALLENGE_UNSUPPORTED,
    @SerialName("bad_authorization_challenge_response_incorrect")
    CHALLENGE_RESPONSE_INCORRECT,
    @SerialName("bad_authorization_user")
    USER,
}
