/*
 * Serializable response body carrying the trade quotes found alongside one result per linked
 * account asked.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TradeQuotesResponse(
    @SerialName("linkedAccounts")
    val linkedAccounts: List<TradeQuoteLinkedAccountResult>,
    @SerialName("tradeQuotes")
    val tradeQuotes: List<TradeQuote>,
)
