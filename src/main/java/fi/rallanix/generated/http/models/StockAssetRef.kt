/*
 * Stock trade asset reference tagged "stock"; both fields are required, and the UUID needs a
 * registered contextual serializer.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "stock")
data class StockAssetRef(
    val serviceTradeID: String,
    @Contextual val linkedAccountID: UUID,
) : TradeAssetRef
