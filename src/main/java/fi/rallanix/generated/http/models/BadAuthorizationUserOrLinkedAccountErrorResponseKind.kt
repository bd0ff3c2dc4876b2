/*
 * Kinds of an error reply saying the user's or the linked account's authorization was rejected.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BadAuthorizationUserOrLinkedAccountErrorResponseKind {
    @SerialName("bad_authorization_user")
    BAD_AUTHORIZATION_USER,
    @SerialName("bad_authorization_linked_account")
    BAD_AUTHORIZATION_LINKED_ACCOUNT,
}
