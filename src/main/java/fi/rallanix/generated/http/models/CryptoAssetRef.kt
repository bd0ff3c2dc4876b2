package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic asset reference, tagged on `assetKind`.
 */
@Serializable
@SerialName("crypto")
@kotlinx.serialization.json.JsonClassDiscriminator("assetKind")
public data class CryptoAssetRef(
    public val serviceTradeID: kotlin.String,
    @kotlinx.serialization.Contextual
    public val linkedAccountID: java.util.UUID
) : TradeAssetRef
