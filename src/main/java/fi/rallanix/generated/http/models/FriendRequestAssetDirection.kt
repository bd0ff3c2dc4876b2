/*
 * Whether a friend request was sent by the user or received by them.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FriendRequestAssetDirection {
    @SerialName("sent")
    SENT,
    @SerialName("received")
    RECEIVED,
}
