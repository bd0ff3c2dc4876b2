/*
 * Defines the crypto kind of trade asset quote request, a serializable value where every field is
 * optional and defaults to null.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded with assetKind set to crypto; amount is Contextual, so the Json instance must register a
 * BigDecimal serializer in its serializers module.
 */
@Serializable
@SerialName("crypto")
@kotlinx.serialization.json.JsonClassDiscriminator("assetKind")
public data class CryptoAssetQuoteRequest(
    public val serviceAccountID: kotlin.String? = null,
    public val serviceAssetID: kotlin.String? = null,
    public val symbol: kotlin.String? = null,
    @kotlinx.serialization.Contextual
    public val amount: java.math.BigDecimal? = null
) : TradeAssetQuoteRequest
