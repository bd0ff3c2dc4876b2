/*
 * Sends a delete-user request carrying only the trace ID and user ID; no privacy token is
 * requested.
 */
package fi.rallanix

import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun signOutIo(
    client: Candle.Client,
    span: Span,
    userId: String,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    return client.transport.deleteUser(traceId, userId)
}
