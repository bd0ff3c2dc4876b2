/*
 * Lists all of the user's linked accounts, sending the span's trace ID and the client's privacy
 * token.
 */
package fi.rallanix

import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun getLinkedAccountsIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    return client.transport.getLinkedAccounts(traceId, authorizationToken, privacyToken)
}
