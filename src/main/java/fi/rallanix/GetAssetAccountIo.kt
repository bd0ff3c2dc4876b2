/*
 * Fetches one asset account, identified by its linked account ID, kind and asset ID, using the
 * user's privacy token and the span's trace ID.
 */
package fi.rallanix

import fi.rallanix.client.Operations
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun getAssetAccountIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    path: Operations.GetAssetAccount.Input.Path,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    return client.transport.getAssetAccount(
        traceparent = traceId,
        authorizationToken = authorizationToken,
        privacyToken = privacyToken,
        linkedAccountId = path.linkedAccountID.toString(),
        assetKind = path.assetKind.value,
        serviceAccountId = path.accountID,
    )
}
