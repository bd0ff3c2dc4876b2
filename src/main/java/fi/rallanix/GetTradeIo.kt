/*
 * Fetches one trade by posting its TradeRef as a JSON body instead of in the path, with the
 * authorization token, privacy token and trace ID.
 */
package fi.rallanix

import fi.rallanix.generated.http.models.TradeRef
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun getTradeIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    tradeRef: TradeRef,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    val body = client.json.encodeToString(TradeRef.serializer(), tradeRef)
    return client.transport.postTrade(traceId, authorizationToken, privacyToken, body)
}
