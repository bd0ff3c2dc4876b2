/*
 * Requests trade quotes for the given request on behalf of the signed-in user, inside a tracing
 * span. The steps run in a fixed order: token lookup, then the sensitive-session check, then the
 * request on the IO dispatcher. After that, a 200 body is decoded or any other status is mapped
 * through client.tradeQuotesError.
 */
package fi.rallanix

import fi.rallanix.errors.GetTradeQuotesError
import fi.rallanix.generated.http.models.TradeQuotesRequest
import fi.rallanix.generated.http.models.TradeQuotesResponse
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("TooGenericExceptionCaught", "ThrowsCount")
internal class GetTradeQuotesOperation(private val client: Candle.Client, private val request: TradeQuotesRequest) {
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    suspend operator fun invoke(): TradeQuotesResponse {
        val span = Telemetry.startSpan("Client.getTradeQuotes")
        for ((key, value) in client.spanAttributes()) {
            span.setAttribute(key, value)
        }
        return withContext(span.asContextElement()) {
            try {
                val accessToken = client.accessToken ?: throw GetTradeQuotesError.NoActiveUser

                client.requireSensitiveSession(GetTradeQuotesSessionErrorSupplier)

                val io = withContext(Dispatchers.IO) { getTradeQuotesIo(client, span, accessToken, request) }

                val response = when (io.statusCode) {
                    // A missing body and one that fails to decode both end in
                    // GetTradeQuotesError.NetworkError, so that error alone does not mean the
                    // connection failed.
                    200 -> {
                        // An undecodable body is reported the same way as a missing one
                        io.body?.let { runCatching {
                                client.json.decodeFromString(TradeQuotesResponse.serializer(), it)
                            }.getOrNull() } ?: throw GetTradeQuotesError.NetworkError("Client.getTradeQuotes failed to decode a successful response body")
                    }

                    else -> throw client.tradeQuotesError(io)
                }
                span.setStatus(StatusCode.OK)
                response
            } catch (cause: Throwable) {
                span.recordException(cause)
                val summary = cause.message
                    ?: cause::class.java.simpleName
                span.setStatus(StatusCode.ERROR, summary)
                throw cause
            } finally {
                // Ending the span fixes its duration, whether the call returned or threw; the
                // context that was current before the span is restored when the block ends.
                span.end()
            }
        }
    }
}
