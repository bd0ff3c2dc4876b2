/*
 * Models a fiat-currency holding as one kind of TradeAsset, identified by the serial name "fiat"
 * when serialized polymorphically.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Only serviceTradeID may be absent when decoding, since it alone has a default. The Json instance
 * must register contextual serializers for BigDecimal and UUID.
 */
@Serializable
@SerialName("fiat")
@JsonClassDiscriminator("assetKind")
data class FiatAsset (
        @SerialName("serviceTradeID")
        val serviceTradeID: String? = null,
        @SerialName("serviceAccountID")
        val serviceAccountID: String,
        @SerialName("currencyCode")
        val currencyCode: String,
        @SerialName("amount")
        @Contextual
        val amount: BigDecimal,
        @SerialName("linkedAccountID")
        @Contextual
        val linkedAccountID: UUID,
        @SerialName("service")
        val service: Service): TradeAsset
