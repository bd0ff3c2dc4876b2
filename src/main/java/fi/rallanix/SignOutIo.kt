/*
 * Sends a delete-user request carrying only the trace ID and authorization token; no
 * privacy token is requested.
 */
package fi.rallanix

import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun signOutIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    return client.transport.deleteUser(traceId, authorizationToken)
}
