/*
 * Kind of an error reply saying the app's authorization was rejected.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BadAuthorizationAppErrorResponseKind {
    @SerialName("bad_authorization_app")
    BAD_AUTHORIZATION_APP,
}
