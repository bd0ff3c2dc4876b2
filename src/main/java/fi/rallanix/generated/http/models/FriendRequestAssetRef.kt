/*
 * Identifies a friend-request asset in a trade by its linked account, with an optional service
 * trade ID.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * This is the polymorphic tag; serviceTradeID may be left out, while linkedAccountID needs a
 * contextual UUID serializer registered at runtime.
 */
@SerialName("friend_request")
@Serializable
@JsonClassDiscriminator("assetKind")
public data class FriendRequestAssetRef(
    @SerialName("serviceTradeID")
    public val serviceTradeID: String? = null,
    @SerialName("linkedAccountID")
    @Contextual()
    public val linkedAccountID: UUID,
) : TradeAssetRef
