/*
 * Kinds of an error reply while linking saying the user, the service account or the challenge
 * was not found.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotFoundUserOrServiceAccountOrChallengeErrorResponseKind {
    @SerialName("not_found_user")
    USER,
    @SerialName("not_found_service_account")
    SERVICE_ACCOUNT,
    @SerialName("not_found_challenge")
    CHALLENGE,
}
