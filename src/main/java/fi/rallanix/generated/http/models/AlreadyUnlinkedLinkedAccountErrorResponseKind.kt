/*
 * Kind of an error reply saying the linked account was already unlinked.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AlreadyUnlinkedLinkedAccountErrorResponseKind {
    @SerialName("already_unlinked_linked_account")
    ALREADY_UNLINKED_LINKED_ACCOUNT,
}
