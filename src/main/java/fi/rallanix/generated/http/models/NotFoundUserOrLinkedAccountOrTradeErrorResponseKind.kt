/*
 * Kinds of an error reply saying the user, the linked account or the trade was not found.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotFoundUserOrLinkedAccountOrTradeErrorResponseKind {
    @SerialName("not_found_user")
    NOT_FOUND_USER,
    @SerialName("not_found_linked_account")
    NOT_FOUND_LINKED_ACCOUNT,
    @SerialName("not_found_trade")
    NOT_FOUND_TRADE,
}
