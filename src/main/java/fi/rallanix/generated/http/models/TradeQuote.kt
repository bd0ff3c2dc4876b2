/*
 * A quoted trade: the asset the user would give (from), the asset they would receive (to), the
 * other party, and the opaque context that executing the quote sends back.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The screens read the two sides under several names; each name below points at from or to.
 */
@Serializable
data class TradeQuote(
    @SerialName("from")
    val from: TradeAsset,
    @SerialName("to")
    val to: TradeAsset,
    @SerialName("counterparty")
    val counterparty: Counterparty,
    @SerialName("context")
    val context: String,
) {
    val fromAsset: TradeAsset get() = from
    val toAsset: TradeAsset get() = to
    val sourceAsset: TradeAsset get() = from
    val targetAsset: TradeAsset get() = to
    val quoteAsset: TradeAsset get() = from
    val baseAsset: TradeAsset get() = to
    val primary: TradeAsset get() = to
    val fallback: TradeAsset get() = from

    /** The context is unique to a quote, so it also serves as the quote's identity. */
    val quoteID: String get() = context
}
