/*
 * A serializable stock holding that implements TradeAsset, with service identifiers, symbol,
 * amount, linked account and display fields.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("stock")
@JsonClassDiscriminator("assetKind")
data class StockAsset(
    val serviceTradeID: String,
    val serviceAccountID: String,
    val serviceAssetID: String,
    val symbol: String,
    @Contextual val amount: BigDecimal,
    @Contextual val linkedAccountID: UUID,
    val service: Service,
    val name: String,
    val color: String,
    val logoURL: String
) : TradeAsset
