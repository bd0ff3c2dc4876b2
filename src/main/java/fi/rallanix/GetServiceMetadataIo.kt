/*
 * Fetches metadata for one service by its ServiceID. Unlike the user calls, it sends no
 * authorization or privacy token.
 */
package fi.rallanix

import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun getServiceMetadataIo(
    client: Candle.Client,
    span: Span,
    serviceId: ServiceID,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    return client.transport.getService(traceId, serviceId)
}
