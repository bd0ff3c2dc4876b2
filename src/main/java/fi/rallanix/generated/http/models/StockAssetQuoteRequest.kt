/*
 * Stock variant of a trade quote request, tagged "stock" in polymorphic JSON; every field defaults
 * to null and may be omitted.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "stock")
data class StockAssetQuoteRequest(
    val serviceAccountID: String? = null,
    val serviceAssetID: String? = null,
    val symbol: String? = null,
    @Contextual val amount: java.math.BigDecimal? = null,
) : TradeAssetQuoteRequest
