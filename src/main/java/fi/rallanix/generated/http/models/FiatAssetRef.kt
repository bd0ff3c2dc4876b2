/*
 * References the fiat asset of a trade; linkedAccountID has no default, so decoding fails without
 * it, while a missing serviceTradeID becomes null.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The UUID field needs a serializer registered in the Json serializers module.
 */
@Serializable
@SerialName("fiat")
@JsonClassDiscriminator("assetKind")
data class FiatAssetRef(
    @SerialName("serviceTradeID")
    val serviceTradeID: kotlin.String? = null,

    @SerialName("linkedAccountID")
    @Contextual
    val linkedAccountID: java.util.UUID,
) : TradeAssetRef
