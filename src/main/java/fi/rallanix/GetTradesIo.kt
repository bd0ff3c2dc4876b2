/*
 * Lists the user's trades, turning the query fields that are set into a filter map and sending it
 * with the trace ID and privacy token.
 */
package fi.rallanix

import fi.rallanix.client.Operations
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun getTradesIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    query: Operations.GetTrades.Input.Query,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    // Null fields are skipped, so only the filters that are set get sent; the three kind filters
    // go in through their value property.
    val filters = buildMap {
        query.linkedAccountId?.let { put("linkedAccountIDs", it) }
        query.dateTimeSpan?.let { put("dateTimeSpan", it) }
        query.gainedAssetKind?.let { put("gainedAssetKind", it.value) }
        query.lostAssetKind?.let { put("lostAssetKind", it.value) }
        query.counterpartyKind?.let { put("counterpartyKind", it.value) }
    }
    return client.transport.getTrades(traceId, authorizationToken, privacyToken, filters)
}
