/*
 * Kinds of an error reply saying the user, the linked account or the asset account was not found.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotFoundUserOrLinkedAccountOrAssetAccountErrorResponseKind {
    @SerialName("not_found_user")
    NOT_FOUND_USER,
    @SerialName("not_found_linked_account")
    NOT_FOUND_LINKED_ACCOUNT,
    @SerialName("not_found_asset_account")
    NOT_FOUND_ASSET_ACCOUNT,
}
