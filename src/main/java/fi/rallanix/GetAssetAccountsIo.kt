/*
 * Lists the user's asset accounts, passing the transport only the query filters that are set.
 */
package fi.rallanix

import fi.rallanix.client.Operations
import fi.rallanix.network.RawHttpResponse
import io.opentelemetry.api.trace.Span

internal suspend fun getAssetAccountsIo(
    client: Candle.Client,
    span: Span,
    authorizationToken: String,
    query: Operations.GetAssetAccounts.Input.Query,
): RawHttpResponse {
    val traceId = Candle.Client.traceId(span)
    val privacyToken = client.requirePrivacyToken()
    // Null query fields are skipped, so an empty query sends an empty map; assetKind goes in
    // through its value property.
    val filters = buildMap {
        query.linkedAccountId?.let { put("linkedAccountIDs", it) }
        query.assetKind?.let { put("assetKind", it.value) }
    }
    return client.transport.getAssetAccounts(traceId, authorizationToken, privacyToken, filters)
}
