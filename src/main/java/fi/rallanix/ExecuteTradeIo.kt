/*
 * Executes a quoted trade by posting a JSON body with the consent token, together with the trace
 * ID, authorization token and privacy token.
 */
package fi.rallanix

import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TradeQuoteContext
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span
import java.util.UUID

internal suspend fun executeTradeIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    consentToken: String,
    linkedAccountId: UUID,
    quote: TradeQuote,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    // The body pairs the chosen linked account with only the quote's context, so other quote
    // fields are not sent.
    val body = client.json.encodeToString(
        TradeQuoteContext.serializer(),
        TradeQuoteContext(linkedAccountId, quote.context),
    )
    return client.transport.postExecuteTrade(traceId, authorizationToken, privacyToken, consentToken, body)
}
