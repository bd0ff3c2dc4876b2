/*
 * Asks for trade quotes: what to give (from), what to receive (to) and, optionally, with whom.
 * A side left null accepts any asset, and linkedAccountIDs, a comma-separated list, limits the
 * linked accounts asked.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TradeQuotesRequest(
    @SerialName("linkedAccountIDs")
    val linkedAccountIDs: String? = null,
    @SerialName("from")
    val from: TradeAssetQuoteRequest? = null,
    @SerialName("to")
    val to: TradeAssetQuoteRequest? = null,
    @SerialName("counterparty")
    val counterparty: CounterpartyQuoteRequest? = null,
)
