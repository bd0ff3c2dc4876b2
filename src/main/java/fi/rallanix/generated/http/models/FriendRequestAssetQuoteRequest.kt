/*
 * Models a trade quote request for a friend-request asset, holding only the requested action.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * This tag marks the subtype when it is encoded polymorphically as a TradeAssetQuoteRequest.
 */
@SerialName("friend_request")
@Serializable
@JsonClassDiscriminator("assetKind")
public data class FriendRequestAssetQuoteRequest(
    @SerialName("action")
    public val action: FriendRequestAssetQuoteRequestAction,
) : TradeAssetQuoteRequest
