/*
 * Event quote request body; every field defaults to null, so keys missing from the JSON decode as
 * null instead of failing.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Polymorphic JSON for TradeAssetQuoteRequest tags this with assetKind "event".
 */
@Serializable
@JsonClassDiscriminator("assetKind")
@SerialName("event")
data class EventAssetQuoteRequest (
    val serviceAssetID: String? = null,
    
    @Contextual
    val partySize: BigDecimal? = null,
    
    val dateTime: String? = null

) : TradeAssetQuoteRequest
