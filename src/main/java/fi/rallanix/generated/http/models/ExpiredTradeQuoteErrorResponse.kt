/*
 * Same shape as ExpiredChallengeErrorResponse, differing only in its kind type; missing details
 * decode as null.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
public data class ExpiredTradeQuoteErrorResponse(
    public val kind: ExpiredTradeQuoteErrorResponseKind,
    public val message: String,
    public val details: String? = null,
)
