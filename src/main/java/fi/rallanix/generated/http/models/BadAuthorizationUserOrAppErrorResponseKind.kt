/*
 * Kinds of an error reply saying the user's or the app's authorization was rejected.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BadAuthorizationUserOrAppErrorResponseKind {
    @SerialName("bad_authorization_user")
    BAD_AUTHORIZATION_USER,
    @SerialName("bad_authorization_app")
    BAD_AUTHORIZATION_APP,
}
