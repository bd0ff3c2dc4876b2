/*
 * Requests trade quotes by encoding the TradeQuotesRequest with the client's JSON instance and
 * posting it with the authorization token, the privacy token and the span's trace ID.
 */
package fi.rallanix

import fi.rallanix.generated.http.models.TradeQuotesRequest
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun getTradeQuotesIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    request: TradeQuotesRequest,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    val body = client.json.encodeToString(TradeQuotesRequest.serializer(), request)
    return client.transport.postTradeQuotes(traceId, authorizationToken, privacyToken, body)
}
