/*
 * Fetches a single linked account, with its ID sent as a string along with the authorization
 * token, the privacy token and the span's trace ID.
 */
package fi.rallanix

import fi.rallanix.client.Operations
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun getLinkedAccountIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    path: Operations.GetLinkedAccount.Input.Path,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    return client.transport.getLinkedAccount(
        traceparent = traceId,
        authorizationToken = authorizationToken,
        privacyToken = privacyToken,
        linkedAccountId = path.accountId.toString(),
    )
}
