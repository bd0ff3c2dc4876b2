/*
 * Fetches the service catalog inside a tracing span. The client's span attributes are copied onto
 * the span, and the request runs on the IO dispatcher. A 200 body is decoded into a list of
 * services, and any other status becomes an error built by the client. Every exit marks the span
 * OK or ERROR and ends it.
 */
package fi.rallanix

import fi.rallanix.errors.ServiceMetadataError
import fi.rallanix.generated.http.models.Service
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

@Suppress("TooGenericExceptionCaught", "ThrowsCount")
internal class GetServicesCatalogOperation(private val client: Candle.Client) {
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    suspend operator fun invoke(): List<Service> {
        val span = Telemetry.startSpan("Client.getServicesCatalog")
        for ((key, value) in client.spanAttributes()) {
            span.setAttribute(key, value)
        }
        return withContext(span.asContextElement()) {
            try {
                // The blocking request runs off the caller's dispatcher, and the result carries the
                // status code and a body that may be null.
                val io = withContext(Dispatchers.IO) { getServicesCatalogIo(client, span) }

                // Only 200 counts as success, so any other code, including 204, goes to
                // client.servicesCatalogError.
                val services = when (io.statusCode) {
                    200 -> {
                        // An undecodable body is reported the same way as a missing one
                        io.body?.let { runCatching {
                                client.json.decodeFromString(ListSerializer(Service.serializer()), it)
                            }.getOrNull() } ?: throw ServiceMetadataError.InvalidResponse("Client.getServicesCatalog failed to decode a successful response body")
                    }

                    else -> throw client.servicesCatalogError(io)
                }
                span.setStatus(StatusCode.OK)
                services
            } catch (cause: Throwable) {
                span.recordException(cause)
                val summary = cause.message
                    ?: cause::class.java.simpleName
                // A throwable with no message is summarised by its simple class name, so the error
                // status always carries some text.
                span.setStatus(StatusCode.ERROR, summary)
                throw cause
            } finally {
                span.end()
            }
        }
    }
}
