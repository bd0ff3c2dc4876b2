/*
 * Models a friend request as a serializable trade asset, pairing a user counterparty, direction,
 * service and linked account with an optional service trade ID.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * "friend_request" tags this subtype when a TradeAsset is decoded, the UUID needs a contextual
 * serializer in the Json module, and an absent serviceTradeID decodes as null.
 */
@Serializable
@SerialName("friend_request")
@JsonClassDiscriminator("assetKind")
public data class FriendRequestAsset(
    public val serviceTradeID: String? = null,
    public val direction: FriendRequestAssetDirection,
    public val user: UserCounterparty,
    @Contextual
    public val linkedAccountID: UUID,
    public val service: Service,
) : TradeAsset
