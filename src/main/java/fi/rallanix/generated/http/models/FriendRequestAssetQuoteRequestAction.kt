/*
 * What a quote request asks to do with a friend request.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FriendRequestAssetQuoteRequestAction {
    @SerialName("send")
    SEND,
    @SerialName("accept")
    ACCEPT,
    @SerialName("reject")
    REJECT,
}
