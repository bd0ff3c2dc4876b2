/*
 * Carries the fiat side of a trade quote request; every field defaults to null, so a JSON object
 * missing any of these keys still decodes.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The amount field needs a BigDecimal serializer registered in the Json serializers module.
 */
@Serializable
@SerialName("fiat")
@JsonClassDiscriminator("assetKind")
data class FiatAssetQuoteRequest(
    @SerialName("serviceAccountID")
    val serviceAccountID: kotlin.String? = null,

    @SerialName("currencyCode")
    val currencyCode: kotlin.String? = null,

    @SerialName("amount")
    @Contextual
    val amount: java.math.BigDecimal? = null,
) : TradeAssetQuoteRequest
