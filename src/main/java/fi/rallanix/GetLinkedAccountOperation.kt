/*
 * Fetches one linked account inside a tracing span. The client's span attributes are set on it
 * and the span is made current. The call then checks for an access token and a sensitive session,
 * runs the request on the IO dispatcher, rejects any status other than 200 and decodes the body.
 * Every exit ends the span, marked OK on success or ERROR with the thrown
 * exception otherwise.
 */
package fi.rallanix

import fi.rallanix.client.Operations
import fi.rallanix.errors.GetLinkedAccountError
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * getLinkedAccountOperation fetches a single linked account for [path].
 * Requires an active user and a sensitive session, decodes the response
 * body into a typed [LinkedAccount] and throws
 * [fi.rallanix.errors.GetLinkedAccountError.NetworkError] when a successful
 * response body cannot be decoded. Non-200 responses are mapped to an
 * error by the client.
 */
suspend fun getLinkedAccountOperation(
    client: Candle.Client,
    path: Operations.GetLinkedAccount.Input.Path,
): LinkedAccount {
    val rootSpan = Telemetry.startSpan("Client.getLinkedAccount")
    for ((key, value) in client.spanAttributes()) {
        rootSpan.setAttribute(key, value)
    }
    return withContext(rootSpan.asContextElement()) {
        try {
            // A missing token throws NoActiveUser before the sensitive-session check and before any
            // request is sent.
            val token = client.accessToken ?: throw GetLinkedAccountError.NoActiveUser
            client.requireSensitiveSession(GetLinkedAccountSessionErrorSupplier)

            val response = withContext(Dispatchers.IO) {
                getLinkedAccountIo(client, rootSpan, token, path)
            }
            // Only exactly 200 counts as success, so a 204 also goes to getLinkedAccountError even
            // though it is in the 2xx range.
            if (response.statusCode != 200) throw client.getLinkedAccountError(response)
            val body = response.body
            val account = (body?.let {
                runCatching { client.json.decodeFromString(LinkedAccount.serializer(), it) }.getOrNull()
            }) ?: throw GetLinkedAccountError.NetworkError(
                "Client.getLinkedAccount failed to decode a successful response body",
            )
            rootSpan.setStatus(StatusCode.OK)
            account
        } catch (t: Throwable) {
            rootSpan.recordException(t)
            rootSpan.setStatus(StatusCode.ERROR, t.message ?: t::class.java.simpleName)
            throw t
        } finally {
            rootSpan.end()
        }
    }
}
