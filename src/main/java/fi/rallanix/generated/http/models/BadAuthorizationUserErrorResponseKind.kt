/*
 * Kind of an error reply saying the user's authorization was rejected.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BadAuthorizationUserErrorResponseKind {
    @SerialName("bad_authorization_user")
    BAD_AUTHORIZATION_USER,
}
