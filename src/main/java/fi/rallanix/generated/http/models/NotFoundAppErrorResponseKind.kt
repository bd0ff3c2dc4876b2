/*
 * Kind of an error reply saying the app was not found.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotFoundAppErrorResponseKind {
    @SerialName("not_found_app")
    NOT_FOUND_APP,
}
