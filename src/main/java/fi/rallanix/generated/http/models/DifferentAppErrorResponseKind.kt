/*
 * Kind of an error reply saying the request belongs to a different app.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DifferentAppErrorResponseKind {
    @SerialName("different_app")
    DIFFERENT_APP,
}
