/*
 * Lists the active user's linked accounts with the same traced flow as the single-account lookup:
 * token and sensitive-session checks, an IO-dispatched request, a strict 200 check and typed
 * decoding. The span records every thrown failure, including gate errors raised before any
 * request, and the same exception is then rethrown to the caller.
 */
package fi.rallanix

import fi.rallanix.errors.GetLinkedAccountsError
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/**
 * getLinkedAccountsOperation fetches the accounts linked to the active user.
 * Requires an active user and a sensitive session, decodes the response
 * body into a list of typed [LinkedAccount] and throws
 * [fi.rallanix.errors.GetLinkedAccountsError.NetworkError] when a successful
 * response body cannot be decoded. Non-200 responses are mapped to an
 * error by the client.
 */
suspend fun getLinkedAccountsOperation(client: Candle.Client): List<LinkedAccount> {
    val rootSpan = Telemetry.startSpan("Client.getLinkedAccounts")
    for ((key, value) in client.spanAttributes()) {
        rootSpan.setAttribute(key, value)
    }
    return withContext(rootSpan.asContextElement()) {
        try {
            val token = client.accessToken ?: throw GetLinkedAccountsError.NoActiveUser
            client.requireSensitiveSession(GetLinkedAccountsSessionErrorSupplier)

            val response = withContext(Dispatchers.IO) {
                getLinkedAccountsIo(client, rootSpan, token)
            }
            if (response.statusCode != 200) throw client.getLinkedAccountsError(response)
            val body = response.body
            val accounts = (body?.let {
                // runCatching turns a decode exception into null, so a null body, an empty string or a
                // JSON object where an array is expected all end in the same NetworkError.
                runCatching { client.json.decodeFromString(ListSerializer(LinkedAccount.serializer()), it) }.getOrNull()
            }) ?: throw GetLinkedAccountsError.NetworkError(
                "Client.getLinkedAccounts failed to decode a successful response body",
            )
            rootSpan.setStatus(StatusCode.OK)
            accounts
        } catch (t: Throwable) {
            rootSpan.recordException(t)
            rootSpan.setStatus(StatusCode.ERROR, t.message ?: t::class.java.simpleName)
            throw t
        } finally {
            // The context element restores the previous current context when the block ends, on every
            // exit path, whether the call returned or threw.
            rootSpan.end()
        }
    }
}
