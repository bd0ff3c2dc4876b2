/*
 * Kind of an error reply saying the trade quote has expired.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExpiredTradeQuoteErrorResponseKind {
    @SerialName("expired_trade_quote")
    EXPIRED_TRADE_QUOTE,
}
