/*
 * Implements HttpTransport over the network by handing each request to a generated operation
 * client and turning the result into a RawHttpResponse. Every call shares one Ktor client backed
 * by a single OkHttp instance, one ApiConfiguration, and the constructor's clientID. Before any
 * network call, inputs that arrive as strings (UUIDs, asset kinds, JSON bodies) are checked or
 * decoded locally, and bad input returns a LocalValidation failure without sending anything. On
 * success, the typed result is encoded back to JSON text with GeneratedJson under a status code
 * fixed per operation. Failures are mapped by kind in failureToRawResponse, and close() must be
 * called last because it tears down the shared engine.
 */
package fi.rallanix.network

import android.content.Context
import fi.rallanix.generated.GeneratedApiConstants
import fi.rallanix.generated.http.client.ApiConfiguration
import fi.rallanix.generated.http.client.LinkedAccountsAssetAccountsClient
import fi.rallanix.generated.http.client.LinkedAccountsClient
import fi.rallanix.generated.http.client.LinkedAccountsTradeClient
import fi.rallanix.generated.http.client.LinkedAccountsTradesClient
import fi.rallanix.generated.http.client.LinkedAccountsTradesQuotesClient
import fi.rallanix.generated.http.client.NetworkError
import fi.rallanix.generated.http.client.NetworkResult
import fi.rallanix.generated.http.client.OauthTokenClient
import fi.rallanix.generated.http.client.ServicesClient
import fi.rallanix.generated.http.client.UsersClient
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.AssetAccountsResponse
import fi.rallanix.generated.http.models.LinkRequest
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.OAuthTokenRequest
import fi.rallanix.generated.http.models.OAuthTokenResponse
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeQuoteContext
import fi.rallanix.generated.http.models.TradeQuotesRequest
import fi.rallanix.generated.http.models.TradeQuotesResponse
import fi.rallanix.generated.http.models.TradeRef
import fi.rallanix.generated.http.models.TradesResponse
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import java.util.UUID
import kotlinx.serialization.builtins.ListSerializer

/**
 * Live HTTP transport. Routes requests through the generated API operation clients
 * and re-encodes their results with [GeneratedJson] into raw responses.
 */
class ApiHttpClient(appContext: Context, private val clientID: String) : HttpTransport {
    /**
     * Built once, this instance is the engine for every request. close() releases it directly,
     * because Ktor is only given it preconfigured and does not own its dispatcher, pool or cache.
     */
    private val okHttpClient = Pinning.candleApiClientBuilder().build()
    private val http = HttpClient(OkHttp) {
        engine {
            preconfigured = okHttpClient
        }
        defaultRequest {
            // The header is removed before it is appended, so each request carries exactly one
            // JSON Content-Type. Appending alone would add a second value next to any existing
            // one.
            headers.remove(HttpHeaders.ContentType)
            headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
        }
        install(ContentNegotiation) {
            // Responses are decoded with GeneratedJson.json, the same instance that re-encodes
            // results and decodes request bodies below, so field naming and leniency rules match
            // in both directions.
            json(GeneratedJson.json)
        }
    }

    /** Close the underlying Ktor/OkHttp engine. Call when the client is torn down. */
    fun close() {
        // The Ktor client is closed first, then OkHttp's queued and running calls are cancelled,
        // its executor is shut down, and pooled connections are evicted. The cache is closed only
        // if one is configured. After this call the transport cannot send requests.
        http.close()
        okHttpClient.dispatcher.cancelAll()
        okHttpClient.dispatcher.executorService.shutdown()
        okHttpClient.connectionPool.evictAll()
        okHttpClient.cache?.close()
    }

    /**
     * This single configuration goes to every operation call, so all requests use the one base
     * address it holds.
     */
    private val config = ApiConfiguration(System.getProperty("rallanix.apiUrl", GeneratedApiConstants.HTTP_URL))
    /**
     * Each generated client covers one group of endpoints. All of them share the same http client
     * and are created when this object is constructed.
     */
    private val servicesClient = ServicesClient(http)
    private val linkedAccountsClient = LinkedAccountsClient(http)
    private val oauthTokenClient = OauthTokenClient(http)
    private val usersClient = UsersClient(http)
    private val linkedAccountsAssetAccountsClient = LinkedAccountsAssetAccountsClient(http)
    private val linkedAccountsTradesClient = LinkedAccountsTradesClient(http)
    private val linkedAccountsTradeClient = LinkedAccountsTradeClient(http)
    private val linkedAccountsTradesQuotesClient = LinkedAccountsTradesQuotesClient(http)

    /**
     * The status reported is the fixed successStatusCode passed here, not read from the wire; a
     * Success of any 2xx kind is reported as 200.
     */
    override suspend fun getServices(traceparent: String) = toRawResponse(
        servicesClient.getServices(clientID, traceparent, config),
        successStatusCode = 200,
        serializer = ListSerializer(Service.serializer()),
    )

    override suspend fun getService(traceparent: String, service: ServiceID) = toRawResponse(
        servicesClient.getService(service, clientID, traceparent, config),
        successStatusCode = 200,
        serializer = Service.serializer(),
    )

    /**
     * Success always yields 204 with a null body, whatever data the result carries. The token is
     * sent as a Bearer credential.
     */
    override suspend fun deleteUser(traceparent: String, authorizationToken: String): RawHttpResponse =
        when (val result = usersClient.deleteUsers("Bearer $authorizationToken", traceparent, config)) {
            is NetworkResult.Success -> RawHttpResponse(statusCode = 204, bodyText = null)
            is NetworkResult.Failure -> failureToRawResponse(result)
        }

    /**
     * The clientId parameter goes into the token request body. The constructor's clientID is not
     * used by this call.
     */
    override suspend fun postOauthToken(
        traceparent: String,
        authorizationCode: String,
        codeVerifier: String,
        encryptedGrantPackage: String,
        redirectUri: String,
        clientId: String,
    ) = toRawResponse(
        oauthTokenClient.postOauthToken(
            OAuthTokenRequest(
                authorizationCode,
                codeVerifier = codeVerifier,
                encryptedGrantPackage = encryptedGrantPackage,
                redirectURI = redirectUri,
                clientID = clientId,
            ),
            traceparent,
            config,
        ),
        successStatusCode = 200,
        serializer = OAuthTokenResponse.serializer(),
    )

    override suspend fun getLinkedAccounts(traceparent: String, authorizationToken: String, privacyToken: String) = toRawResponse(
        linkedAccountsClient.getLinkedAccounts("Bearer $authorizationToken", privacyToken, traceparent, config),
        successStatusCode = 200,
        serializer = ListSerializer(LinkedAccount.serializer()),
    )

    override suspend fun getLinkedAccount(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        linkedAccountId: String,
    ): RawHttpResponse {
        // A string such as "abc" fails parsing and returns a LocalValidation failure, so no
        // request is made.
        val id = parseUuid(linkedAccountId) ?: return RawHttpResponse(
            failure = RawHttpFailure.LocalValidation("linkedAccountID must be a UUID"),
        )
        return toRawResponse(
            linkedAccountsClient.getLinkedAccount(id, "Bearer $authorizationToken", privacyToken, traceparent, config),
            successStatusCode = 200,
            serializer = LinkedAccount.serializer(),
        )
    }

    override suspend fun deleteLinkedAccount(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        linkedAccountId: String,
    ): RawHttpResponse {
        // Same local UUID check as getLinkedAccount. Success maps to 204 with no body, as in
        // deleteUser.
        val id = parseUuid(linkedAccountId) ?: return RawHttpResponse(
            failure = RawHttpFailure.LocalValidation("linkedAccountID must be a UUID"),
        )
        return when (val result = linkedAccountsClient.deleteLinkedAccount(id, "Bearer $authorizationToken", privacyToken, traceparent, config)) {
            is NetworkResult.Success -> RawHttpResponse(statusCode = 204, bodyText = null)
            is NetworkResult.Failure -> failureToRawResponse(result)
        }
    }

    /**
     * The kind filter is read from "assetKind", or from "state" when that key is absent. It is
     * lowercased and kept only if it is in the allowed set. For example, "Stock" becomes "stock",
     * while "bond" becomes null and is sent as no filter instead of being rejected.
     * linkedAccountIDs is passed on unchanged.
     */
    override suspend fun getAssetAccounts(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        query: Map<String, String>,
    ) = toRawResponse(
        linkedAccountsAssetAccountsClient.getLinkedAccountsAssetAccounts(
            query["linkedAccountIDs"],
            (query["assetKind"] ?: query["state"])?.lowercase()?.takeIf { it in setOf("crypto", "fiat", "stock", "transport") },
            "Bearer $authorizationToken",
            privacyToken,
            traceparent,
            config,
        ),
        successStatusCode = 200,
        serializer = AssetAccountsResponse.serializer(),
    )

    override suspend fun getAssetAccount(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        linkedAccountId: String,
        assetKind: String,
        serviceAccountId: String,
    ): RawHttpResponse {
        val id = parseUuid(linkedAccountId) ?: return RawHttpResponse(
            failure = RawHttpFailure.LocalValidation("linkedAccountID must be a UUID"),
        )
        // Unlike the list call, an unknown kind here is rejected locally. For example, "FIAT"
        // passes as "fiat", while "bond" returns a failure. serviceAccountId is passed on
        // unchecked.
        val kind = assetKind.lowercase().takeIf { it in setOf("crypto", "fiat", "stock", "transport") }
            ?: return RawHttpResponse(
                failure = RawHttpFailure.LocalValidation("assetKind must be one of fiat, stock, crypto, transport"),
            )
        return toRawResponse(
            linkedAccountsAssetAccountsClient.getLinkedAccountAssetAccount(
                id,
                kind,
                serviceAccountId,
                "Bearer $authorizationToken",
                privacyToken,
                traceparent,
                config,
            ),
            successStatusCode = 200,
            serializer = AssetAccount.serializer(),
        )
    }

    /**
     * dateTimeSpan and linkedAccountIDs pass through unchanged. Each kind filter is lowercased and
     * becomes null when its value is outside its allowed set, so an unrecognised filter is dropped
     * silently rather than reported.
     */
    override suspend fun getTrades(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        query: Map<String, String>,
    ) = toRawResponse(
        linkedAccountsTradesClient.getLinkedAccountsTrades(
            query["linkedAccountIDs"],
            query["dateTimeSpan"],
            query["gainedAssetKind"]?.lowercase()?.takeIf {
                it in setOf("crypto", "fiat", "event", "other", "stock", "message_thread", "transport", "nothing")
            },
            query["lostAssetKind"]?.lowercase()?.takeIf {
                it in setOf("crypto", "fiat", "event", "other", "stock", "message_thread", "transport", "nothing")
            },
            query["counterpartyKind"]?.lowercase()?.takeIf { it in setOf("merchant", "user", "service") },
            "Bearer $authorizationToken",
            privacyToken,
            traceparent,
            config,
        ),
        successStatusCode = 200,
        serializer = TradesResponse.serializer(),
    )

    override suspend fun postTrade(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        jsonBody: String,
    ): RawHttpResponse {
        // runCatching catches any decode exception, such as malformed JSON or a missing field.
        // Because getOrElse is inline, the return inside it exits postTrade directly.
        val ref = runCatching { GeneratedJson.json.decodeFromString(TradeRef.serializer(), jsonBody) }.getOrElse {
            return RawHttpResponse(failure = RawHttpFailure.LocalValidation("tradeRef request body is invalid"))
        }
        return toRawResponse(
            linkedAccountsTradeClient.postLinkedAccountsTrade(ref, "Bearer $authorizationToken", privacyToken, traceparent, config),
            successStatusCode = 200,
            serializer = Trade.serializer(),
        )
    }

    override suspend fun deleteTrade(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        consentToken: String?,
        jsonBody: String,
    ): RawHttpResponse {
        // The body is decoded into the same TradeRef type as in postTrade. consentToken may be
        // null and is forwarded as given.
        val ref = runCatching { GeneratedJson.json.decodeFromString(TradeRef.serializer(), jsonBody) }.getOrElse {
            return RawHttpResponse(failure = RawHttpFailure.LocalValidation("tradeRef request body is invalid"))
        }
        return toRawResponse(
            linkedAccountsTradeClient.deleteLinkedAccountsTrade(ref, "Bearer $authorizationToken", privacyToken, traceparent, consentToken, config),
            successStatusCode = 200,
            serializer = Trade.serializer(),
        )
    }

    override suspend fun postTradeQuotes(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        jsonBody: String,
    ): RawHttpResponse {
        // If decoding fails, the method returns before any network call, with a message naming the
        // quotes request.
        val req = runCatching { GeneratedJson.json.decodeFromString(TradeQuotesRequest.serializer(), jsonBody) }.getOrElse {
            return RawHttpResponse(failure = RawHttpFailure.LocalValidation("tradeQuotes request body is invalid"))
        }
        return toRawResponse(
            linkedAccountsTradesQuotesClient.postLinkedAccountsTradesQuotes(req, "Bearer $authorizationToken", privacyToken, traceparent, config),
            successStatusCode = 200,
            serializer = TradeQuotesResponse.serializer(),
        )
    }

    override suspend fun postExecuteTrade(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        consentToken: String?,
        jsonBody: String,
    ): RawHttpResponse {
        // The execute body is a TradeQuoteContext, not a TradeRef, and it is sent through the
        // trades collection client rather than the single-trade client.
        val ctx = runCatching {
            GeneratedJson.json.decodeFromString(TradeQuoteContext.serializer(), jsonBody)
        }.getOrElse {
            return RawHttpResponse(failure = RawHttpFailure.LocalValidation("trade execution request body is invalid"))
        }
        return toRawResponse(
            linkedAccountsTradesClient.postLinkedAccountsTrades(ctx, "Bearer $authorizationToken", privacyToken, traceparent, consentToken, config),
            successStatusCode = 200,
            serializer = Trade.serializer(),
        )
    }

    override suspend fun postLinkAccount(
        traceparent: String,
        authorizationToken: String,
        privacyToken: String,
        jsonBody: String,
    ): RawHttpResponse {
        // The decoded LinkRequest is sent as is. Success is reported as 201, the only operation
        // here that does not use 200 or 204.
        val request = runCatching { GeneratedJson.json.decodeFromString(LinkRequest.serializer(), jsonBody) }.getOrElse {
            return RawHttpResponse(failure = RawHttpFailure.LocalValidation("linkAccount request body is invalid"))
        }
        return toRawResponse(
            linkedAccountsClient.postLinkedAccounts(request, "Bearer $authorizationToken", privacyToken, traceparent, config),
            successStatusCode = 201,
            serializer = LinkedAccount.serializer(),
        )
    }

    /**
     * Because TResponse is reified, the cast of result.data is checked at runtime against the
     * erased class. If the result holds another type, a ClassCastException is thrown instead of a
     * body being encoded.
     */
    private suspend inline fun <reified TResponse> toRawResponse(
        result: NetworkResult<*>,
        successStatusCode: Int,
        serializer: kotlinx.serialization.KSerializer<TResponse>,
    ): RawHttpResponse = when (result) {
        is NetworkResult.Success -> RawHttpResponse(
            statusCode = successStatusCode,
            bodyText = GeneratedJson.json.encodeToString(serializer, result.data as TResponse),
        )
        is NetworkResult.Failure -> failureToRawResponse(result)
    }

    /**
     * Only HTTP errors keep the server's status code and body text. Network, serialization and
     * unknown errors produce a response with just a failure, carrying the error's string form.
     */
    private fun failureToRawResponse(result: NetworkResult.Failure): RawHttpResponse = when (val error = result.error) {
        is NetworkError.Http -> RawHttpResponse(
            statusCode = error.statusCode,
            bodyText = error.body,
        )
        is NetworkError.Network -> RawHttpResponse(
            failure = RawHttpFailure.Network(error.toString()),
        )
        is NetworkError.Serialization -> RawHttpResponse(
            failure = RawHttpFailure.Serialization(error.toString()),
        )
        is NetworkError.Unknown -> RawHttpResponse(
            failure = RawHttpFailure.Unexpected(error.toString()),
        )
    }

    /**
     * Any exception from UUID.fromString becomes null. Callers use that null to return their
     * LocalValidation response.
     */
    private fun parseUuid(value: String): UUID? = runCatching { UUID.fromString(value) }.getOrNull()
}
