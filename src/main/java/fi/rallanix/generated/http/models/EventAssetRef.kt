/*
 * Event trade reference with two required fields, so JSON lacking either key fails to decode.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * linkedAccountID decodes only if a contextual UUID serializer is registered.
 */
@Serializable
@JsonClassDiscriminator("assetKind")
@SerialName("event")
data class EventAssetRef (
    val serviceTradeID: String,
    
    @Contextual
    val linkedAccountID: UUID

) : TradeAssetRef
