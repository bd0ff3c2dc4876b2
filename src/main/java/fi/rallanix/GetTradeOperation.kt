/*
 * Loads one trade by reference for the signed-in user, wrapped in a tracing span. The access token
 * and the sensitive-session check must both pass before the request runs on the IO dispatcher. A
 * 200 body is decoded into a trade, and other statuses are turned into errors by
 * client.tradeError.
 */
package fi.rallanix

import fi.rallanix.errors.GetTradeError
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeRef
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("TooGenericExceptionCaught", "ThrowsCount")
internal class GetTradeOperation(private val client: Candle.Client, private val ref: TradeRef) {
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    suspend operator fun invoke(): Trade {
        val span = Telemetry.startSpan("Client.getTrade")
        for ((key, value) in client.spanAttributes()) {
            span.setAttribute(key, value)
        }
        return withContext(span.asContextElement()) {
            try {
                // A client with no token fails with NoActiveUser before the session check or any
                // request.
                val accessToken = client.accessToken ?: throw GetTradeError.NoActiveUser

                // Anything this throws ends the call before a request is sent, and the catch below
                // still records it on the span.
                client.requireSensitiveSession(GetTradeSessionErrorSupplier)

                val io = withContext(Dispatchers.IO) { getTradeIo(client, span, accessToken, ref) }

                val trade = when (io.statusCode) {
                    200 -> {
                        // An undecodable body is reported the same way as a missing one
                        io.body?.let { runCatching {
                                client.json.decodeFromString(Trade.serializer(), it)
                            }.getOrNull() } ?: throw GetTradeError.NetworkError("Client.getTrade failed to decode a successful response body")
                    }

                    else -> throw client.tradeError(io)
                }
                span.setStatus(StatusCode.OK)
                trade
            } catch (cause: Throwable) {
                // Every throwable, cancellation included, is recorded and rethrown unchanged, so
                // callers see the original exception rather than a wrapper.
                span.recordException(cause)
                val summary = cause.message
                    ?: cause::class.java.simpleName
                span.setStatus(StatusCode.ERROR, summary)
                throw cause
            } finally {
                span.end()
            }
        }
    }
}
