/*
 * Identifies one trade by references to the asset given and the asset received.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TradeRef(
    @SerialName("from")
    val from: TradeAssetRef,
    @SerialName("to")
    val to: TradeAssetRef,
)
