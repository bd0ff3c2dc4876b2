/*
 * Kinds of an error reply saying the user or the app was not found.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotFoundUserOrAppErrorResponseKind {
    @SerialName("not_found_user")
    NOT_FOUND_USER,
    @SerialName("not_found_app")
    NOT_FOUND_APP,
}
