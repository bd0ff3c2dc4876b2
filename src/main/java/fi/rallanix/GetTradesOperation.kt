/*
 * Fetches the active user's trades inside a telemetry span that is made current for the whole
 * call. It needs an active user and a sensitive session, sends the request on the IO dispatcher,
 * and decodes the body on success. Every thrown error is recorded on the span and rethrown. The
 * span is ended on every path.
 */
package fi.rallanix

import fi.rallanix.client.Operations
import fi.rallanix.errors.GetTradesError
import fi.rallanix.generated.http.models.TradesResponse
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getTradesOperation(client: Candle.Client, query: Operations.GetTrades.Input.Query): TradesResponse {
    val span = Telemetry.startSpan("Client.getTrades")
    client.spanAttributes().forEach { (key, value) -> span.setAttribute(key, value) }

    return withContext(span.asContextElement()) {
        try {
            val token = client.accessToken ?: throw GetTradesError.NoActiveUser
            client.requireSensitiveSession(GetTradesSessionErrorSupplier.instance)

            val response = withContext(Dispatchers.IO) {
                getTradesIo(client, span, token, query)
            }

            // Only exactly 200 succeeds, so any other 2xx status also becomes a client error.
            if (response.statusCode != 200) {
                throw client.getTradesError(response)
            }

            // A missing or undecodable body is reported as a network error.
            val tradesResponse = response.body?.let { body ->
                runCatching { client.json.decodeFromString<TradesResponse>(body) }.getOrNull()
            } ?: throw GetTradesError.NetworkError(
                "Client.getTrades failed to decode a successful response body",
            )

            span.setStatus(StatusCode.OK)
            tradesResponse
        } catch (error: Throwable) {
            span.recordException(error)
            span.setStatus(StatusCode.ERROR, error.message ?: error::class.java.simpleName)
            throw error
        } finally {
            // The previous current context comes back when the block ends.
            span.end()
        }
    }
}
