/*
 * Runs one authenticated asset-account lookup inside a tracing span that is opened and made
 * current before any check runs. Because the user and session checks sit inside the try, their
 * failures are recorded on the span like network or decode failures. The finally block runs on
 * every exit, so the span always ends, whether the call returns or throws.
 */
package fi.rallanix

import app.hashing.TelemetrySpans
import fi.rallanix.client.Operations
import fi.rallanix.errors.GetAssetAccountError
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.network.RawHttpResponse
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Body of [Candle.Client.getAssetAccount].
 *
 * Requires an active user and a sensitive session, runs the request on the
 * IO dispatcher inside a telemetry span and decodes the 200 response body.
 * Any failure is recorded on the span and rethrown.
 */
internal suspend fun Candle.Client.getAssetAccountOperation(
    path: Operations.GetAssetAccount.Input.Path,
): AssetAccount {
    val span = TelemetrySpans.startSpan(Telemetry, "Client.getAssetAccount")
    // Each attribute is set on the span before the span is made current, so the span
    // carries them even when the user check fails.
    for ((key, value) in spanAttributes()) {
        span.setAttribute(key, value)
    }
    return withContext(span.asContextElement()) {
        try {
            val token = accessToken ?: throw GetAssetAccountError.NoActiveUser
            requireSensitiveSession(GetAssetAccountSessionErrorSupplier)
            val response: RawHttpResponse = withContext(Dispatchers.IO) {
                getAssetAccountIo(this@getAssetAccountOperation, span, token, path)
            }
            if (response.statusCode != 200) {
                throw asGetAssetAccountError(response)
            }

            // A missing body and a body that fails to parse both become the same NetworkError, so
            // callers never see a raw serialization exception for a 200 response.
            val result = response.body
                ?.let { runCatching { json.decodeFromString(AssetAccount.serializer(), it) }.getOrNull() }
                ?: throw GetAssetAccountError.NetworkError(
                    "Client.getAssetAccount failed to decode a successful response body",
                )

            span.setStatus(StatusCode.OK)
            result
        } catch (error: Throwable) {
            span.recordException(error)
            // When the error has no message, its class name is used so the span still gets a non-null
            // status description.
            span.setStatus(StatusCode.ERROR, error.message ?: error::class.java.simpleName)
            throw error
        } finally {
            // The span stops being current when the block ends, then it is ended here.
            span.end()
        }
    }
}
