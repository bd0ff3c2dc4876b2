/*
 * Kinds of an error reply saying the user or the linked account was not found.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotFoundUserOrLinkedAccountErrorResponseKind {
    @SerialName("not_found_user")
    NOT_FOUND_USER,
    @SerialName("not_found_linked_account")
    NOT_FOUND_LINKED_ACCOUNT,
}
