/*
 * Cancels a trade by passing the span's trace ID, the client's privacy token and the TradeRef,
 * encoded as JSON, to deleteTrade with the user's consent token.
 */
package fi.rallanix

import fi.rallanix.generated.http.models.TradeRef
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun cancelTradeIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    consentToken: String,
    tradeRef: TradeRef,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    val body = client.json.encodeToString(TradeRef.serializer(), tradeRef)
    return client.transport.deleteTrade(traceId, authorizationToken, privacyToken, consentToken, body)
}
