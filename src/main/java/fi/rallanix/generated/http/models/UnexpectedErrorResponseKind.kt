/*
 * Kind of an error reply for an unexpected server error.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UnexpectedErrorResponseKind {
    @SerialName("unexpected")
    UNEXPECTED,
}
