/*
 * Fetches the active user's list of asset accounts with the given query, tracing the whole call in
 * one span that is made current for its duration. The null-user check and the session check both
 * run inside the try, so their errors reach the catch and are recorded before being rethrown. The
 * blocking HTTP call runs on the IO dispatcher while the span stays current. The finally block
 * always ends the span.
 */
package fi.rallanix

import app.hashing.TelemetrySpans
import fi.rallanix.client.Operations
import fi.rallanix.errors.GetAssetAccountsError
import fi.rallanix.generated.http.models.AssetAccountsResponse
import fi.rallanix.network.RawHttpResponse
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Body of [Candle.Client.getAssetAccounts].
 *
 * Requires an active user and a sensitive session, runs the request on the
 * IO dispatcher inside a telemetry span and decodes the 200 response body.
 * Any failure is recorded on the span and rethrown.
 */
internal suspend fun Candle.Client.getAssetAccountsOperation(
    query: Operations.GetAssetAccounts.Input.Query,
): AssetAccountsResponse {
    val span = TelemetrySpans.startSpan(Telemetry, "Client.getAssetAccounts")
    // Attribute pairs are copied onto the span before anything can fail, so even rejected calls are
    // traced with them.
    for ((key, value) in spanAttributes()) {
        span.setAttribute(key, value)
    }
    return withContext(span.asContextElement()) {
        try {
            val token = accessToken ?: throw GetAssetAccountsError.NoActiveUser
            requireSensitiveSession(GetAssetAccountsSessionErrorSupplier)
            val response: RawHttpResponse = withContext(Dispatchers.IO) {
                getAssetAccountsIo(this@getAssetAccountsOperation, span, token, query)
            }
            // Any non-200 status, including other 2xx codes, is turned into a typed error rather than
            // decoded.
            if (response.statusCode != 200) {
                throw asGetAssetAccountsError(response)
            }

            // A null body and an unparseable one collapse into one NetworkError, because the
            // runCatching result falls through to the elvis throw.
            val result = response.body
                ?.let { runCatching { json.decodeFromString(AssetAccountsResponse.serializer(), it) }.getOrNull() }
                ?: throw GetAssetAccountsError.NetworkError(
                    "Client.getAssetAccounts failed to decode a successful response body",
                )

            span.setStatus(StatusCode.OK)
            result
        } catch (error: Throwable) {
            span.recordException(error)
            // The class simple name stands in for a missing message, so the error status always has
            // text.
            span.setStatus(StatusCode.ERROR, error.message ?: error::class.java.simpleName)
            throw error
        } finally {
            // The span stops being current when the block ends, then it is ended here.
            span.end()
        }
    }
}
