/*
 * Why a linked account returned no trade quotes.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TradeQuoteNoResultsReason {
    @SerialName("unsupported")
    UNSUPPORTED,
    @SerialName("not_found")
    NOT_FOUND,
}
