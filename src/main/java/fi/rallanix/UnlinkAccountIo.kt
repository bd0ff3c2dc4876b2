/*
 * Removes a linked account by sending its ID as a string to the delete call, with the
 * authorization token, privacy token and the span's trace ID.
 */
package fi.rallanix

import fi.rallanix.client.Operations
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun unlinkAccountIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    path: Operations.DeleteLinkedAccount.Input.Path,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    return client.transport.deleteLinkedAccount(traceId, authorizationToken, privacyToken, path.accountId.toString())
}
