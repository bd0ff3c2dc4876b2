/*
 * Requests the full list of services, sending only the span's trace ID.
 */
package fi.rallanix

import io.opentelemetry.api.trace.Span

internal suspend fun getServicesCatalogIo(client: Candle.Client, span: Span) =
    client.transport.getServices(Candle.Client.traceId(span))
