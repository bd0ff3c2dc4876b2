/*
 * Links an account by posting a body string built by the caller, unchanged, with the
 * authorization token, privacy token and the span's trace ID.
 */
package fi.rallanix

import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun linkAccountIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    body: String,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    return client.transport.postLinkAccount(traceId, authorizationToken, privacyToken, body)
}
