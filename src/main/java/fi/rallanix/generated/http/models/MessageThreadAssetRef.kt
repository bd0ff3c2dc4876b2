package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Trade asset reference of kind "message_thread", told apart by the `assetKind` discriminator.
 */
@Serializable
@SerialName("message_thread")
@JsonClassDiscriminator("assetKind")
data class MessageThreadAssetRef(
    val serviceTradeID: String? = null,
    @Contextual val linkedAccountID: UUID,
) : TradeAssetRef
