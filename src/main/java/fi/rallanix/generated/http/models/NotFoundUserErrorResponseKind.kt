/*
 * Kind of an error reply saying the user was not found.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotFoundUserErrorResponseKind {
    @SerialName("not_found_user")
    NOT_FOUND_USER,
}
