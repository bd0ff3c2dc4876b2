/*
 * Holds one crypto holding as a serializable HTTP model, implementing TradeAsset so its symbol,
 * amount, color and logo URL are readable through that interface.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded as a TradeAsset, it is tagged "crypto"; the BigDecimal and UUID fields need contextual
 * serializers registered with the format.
 */
@Serializable
@SerialName("crypto")
data class CryptoAsset(
    @SerialName("serviceTradeID")
    val serviceTradeID: String,
    @SerialName("serviceAccountID")
    val serviceAccountID: String,
    @SerialName("serviceAssetID")
    val serviceAssetID: String,
    @SerialName("symbol")
    val symbol: String,
    @SerialName("amount")
    val amount: @Contextual BigDecimal,
    @SerialName("linkedAccountID")
    val linkedAccountID: @Contextual UUID,
    @SerialName("service")
    val service: Service,
    @SerialName("name")
    val name: String,
    @SerialName("color")
    val color: String,
    @SerialName("logoURL")
    val logoURL: String
): TradeAsset
