/*
 * Declares the raw HTTP calls the client can make, one suspend function per endpoint, each
 * returning an undecoded RawHttpResponse. Every call takes a traceparent first, for trace context
 * propagation. The credentials each call needs rise with what it touches. The token exchange and
 * service lookups take none, and deleteUser needs only the authorization token. Account and trade
 * calls add a privacy token, and deleting or executing a trade also needs a consent token.
 */
package fi.rallanix.network

import fi.rallanix.generated.http.models.ServiceID

interface HttpTransport {
    /**
     * Needs no authorization token, unlike the user, account and trade calls below.
     */
    suspend fun postOauthToken(
        traceparent: String,
        authorizationCode: String,
        codeVerifier: String,
        encryptedGrantPackage: String,
        redirectUri: String,
        clientId: String,
    ): RawHttpResponse
    suspend fun getServices(
        traceparent: String,
    ): RawHttpResponse
    suspend fun getService(
        traceparent: String,
        service: ServiceID,
    ): RawHttpResponse
    suspend fun deleteUser(
        traceparent: String,
        authorizationToken: String,
    ): RawHttpResponse
    suspend fun getLinkedAccounts(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
    ): RawHttpResponse
    suspend fun getLinkedAccount(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        linkedAccountId: String,
    ): RawHttpResponse
    suspend fun deleteLinkedAccount(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        linkedAccountId: String,
    ): RawHttpResponse
    /**
     * Query parameters come as a Map, so each name carries one value and a repeated parameter
     * cannot be expressed.
     */
    suspend fun getAssetAccounts(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        query: Map<String, String>,
    ): RawHttpResponse
    suspend fun getAssetAccount(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        linkedAccountId: String,
        assetKind: String,
        serviceAccountId: String,
    ): RawHttpResponse
    suspend fun getTrades(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        query: Map<String, String>,
    ): RawHttpResponse
    /**
     * Bodies are already-encoded JSON strings, so callers serialize them first, for example with
     * GeneratedJson.json.
     */
    suspend fun postTrade(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        jsonBody: String,
    ): RawHttpResponse
    /**
     * Unlike the other deletes, this one sends a body and also needs a consent token.
     */
    suspend fun deleteTrade(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        consentToken: String?,
        jsonBody: String,
    ): RawHttpResponse
    suspend fun postTradeQuotes(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        jsonBody: String,
    ): RawHttpResponse
    suspend fun postExecuteTrade(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        consentToken: String?,
        jsonBody: String,
    ): RawHttpResponse
    suspend fun postLinkAccount(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        jsonBody: String,
    ): RawHttpResponse
}
