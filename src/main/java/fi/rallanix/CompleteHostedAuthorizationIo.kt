/*
 * Posts the authorization code, code verifier, encrypted grant package, redirect URI and the
 * client's ID to the OAuth token call, tagged with the span's trace ID.
 */
package fi.rallanix

import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun completeHostedAuthorizationIo(
    client: Candle.Client,
    span: Span,
    authorizationCode: String,
    codeVerifier: String,
    encryptedGrantPackage: String,
    redirectUri: String,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    return client.transport.postOauthToken(traceId, authorizationCode, codeVerifier, encryptedGrantPackage, redirectUri, client.clientId)
}
