/*
 * Fetches one service's metadata under a tracing span, the same way the account calls do but with
 * no token or sensitive-session check. The only failures are the client-built error for a non-200
 * status, an InvalidResponse for a missing or undecodable body, or whatever the request itself
 * throws.
 */
package fi.rallanix

import fi.rallanix.errors.ServiceMetadataError
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * getServiceMetadataOperation fetches a single service's metadata by
 * [serviceId]. Needs neither an active user nor a sensitive session.
 * Decodes the response body into a typed [Service] and throws
 * [fi.rallanix.errors.ServiceMetadataError.InvalidResponse] when a
 * successful response body cannot be decoded. Non-200 responses are
 * mapped to an error by the client.
 */
suspend fun getServiceMetadataOperation(
    client: Candle.Client,
    serviceId: ServiceID,
): Service {
    val rootSpan = Telemetry.startSpan("Client.getServiceMetadata")
    for ((key, value) in client.spanAttributes()) {
        rootSpan.setAttribute(key, value)
    }
    return withContext(rootSpan.asContextElement()) {
        try {
            // No active user or session gate for this operation.
            val response = withContext(Dispatchers.IO) {
                // Unlike the account calls, no access token is passed, so the helper receives only
                // the client, the span and the service ID.
                getServiceMetadataIo(client, rootSpan, serviceId)
            }
            if (response.statusCode != 200) throw client.getServiceMetadataError(response)
            val body = response.body
            val service = (body?.let {
                runCatching { client.json.decodeFromString(Service.serializer(), it) }.getOrNull()
            }) ?: throw ServiceMetadataError.InvalidResponse(
                "Client.getServiceMetadata failed to decode a successful response body",
            )
            rootSpan.setStatus(StatusCode.OK)
            service
        } catch (t: Throwable) {
            rootSpan.recordException(t)
            // When the exception's message is null, the status description falls back to the
            // exception's simple class name, so the ERROR status always carries a non-null
            // description.
            rootSpan.setStatus(StatusCode.ERROR, t.message ?: t::class.java.simpleName)
            throw t
        } finally {
            rootSpan.end()
        }
    }
}
