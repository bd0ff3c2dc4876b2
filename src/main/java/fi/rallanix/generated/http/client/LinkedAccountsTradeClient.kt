/*
 * Calls the linked-accounts trade endpoint with a POST or DELETE that carries a TradeRef body and
 * returns the Trade from the response wrapped in NetworkResult. Both request methods build the URL
 * from ApiConfiguration.basePath, then set the per-call headers, then apply
 * configuration.customHeaders. A 2xx status yields Success; every other outcome becomes a Failure
 * whose NetworkError kind tells HTTP, I/O, serialization and other errors apart. Coroutine
 * cancellation is the only exception that leaves these methods.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeRef
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HeadersBuilder
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * The HttpClient is injected, so body serialization and whether non-2xx statuses throw both depend
 * on how the caller configured it.
 */
public class LinkedAccountsTradeClient(
    private val httpClient: HttpClient
) {
    public suspend fun postLinkedAccountsTrade(
        tradeRef: TradeRef,
        authorization: String?,
        xCandlePrivacyToken: String?,
        traceparent: String?,
        apiConfiguration: ApiConfiguration = ApiConfiguration()
    ): NetworkResult<Trade> {
        val localVarPath = "/linked-accounts/trade"
        val localVarUrl = "${apiConfiguration.basePath.trimEnd('/')}$localVarPath"

        return try {
            val response = httpClient.post(localVarUrl) {
                header("Accept", "application/json")
                setBody(tradeRef)
                // Ktor's header() skips null values, so a null token leaves that header out rather
                // than sending an empty one.
                header("authorization", authorization)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", traceparent)
                // This runs after the single headers are set, so a custom header with the same
                // name, such as authorization, replaces the value set above.
                headers { addPostHeaders(apiConfiguration, this) }
            }
            // The non-2xx branch is reached when the client does not throw on error statuses;
            // otherwise the ResponseException handler below covers the same case.
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body<Trade>())
            } else {
                // A blank error body is stored as null, so callers can test for a missing body
                // with a null check.
                val errorBody = response.bodyAsText().takeIf { it.isNotBlank() }
                NetworkResult.Failure(
                    NetworkError.Http(
                        code = response.status.value, 
                        message = response.status.description,
                        body = errorBody
                    )
                )
            }
        } catch (e: ResponseException) { // Catches responses rejected by the client
            val status = e.response.status
            // Reading the body of a rejected response may itself fail, and runCatching turns that
            // into a null body instead of a second exception.
            val errorBody = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            NetworkResult.Failure(NetworkError.Http(status.value, status.description, errorBody))
        } catch (e: IOException) { // Catches low-level network I/O failures
            NetworkResult.Failure(NetworkError.Network(e))
        } catch (e: ContentConvertException) { // Explicitly trap deserialization mismatches
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: NoTransformationFoundException) { // Explicitly trap missing transformers
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) { // Safety net
            NetworkResult.Failure(NetworkError.Unknown(e))
        }
    }

    /**
     * Works like postLinkedAccountsTrade but sends the TradeRef in a DELETE body and adds an
     * x-candle-consent-token header when one is given.
     */
    public suspend fun deleteLinkedAccountsTrade(
        tradeRef: TradeRef,
        authorization: String?,
        xCandlePrivacyToken: String?,
        traceparent: String?,
        xCandleConsentToken: String? = null,
        apiConfiguration: ApiConfiguration = ApiConfiguration()
    ): NetworkResult<Trade> {
        val localVarPath = "/linked-accounts/trade"
        val localVarUrl = "${apiConfiguration.basePath.trimEnd('/')}$localVarPath"

        return try {
            val response = httpClient.delete(localVarUrl) {
                header("Accept", "application/json")
                setBody(tradeRef)
                header("authorization", authorization)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", traceparent)
                header("x-candle-consent-token", xCandleConsentToken)
                headers { addDeleteHeaders(apiConfiguration, this) }
            }
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body<Trade>())
            } else {
                val errorBody = response.bodyAsText().takeIf { it.isNotBlank() }
                NetworkResult.Failure(
                    NetworkError.Http(
                        code = response.status.value, 
                        message = response.status.description,
                        body = errorBody
                    )
                )
            }
        } catch (e: ResponseException) { // Catches responses rejected by the client
            val status = e.response.status
            val errorBody = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            NetworkResult.Failure(NetworkError.Http(status.value, status.description, errorBody))
        } catch (e: IOException) { // Catches low-level network I/O failures
            NetworkResult.Failure(NetworkError.Network(e))
        } catch (e: ContentConvertException) { // Explicitly trap deserialization mismatches
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: NoTransformationFoundException) { // Explicitly trap missing transformers
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) { // Safety net
            NetworkResult.Failure(NetworkError.Unknown(e))
        }
    }

    /**
     * Each key is removed before it is appended, so the configured value replaces earlier values
     * instead of being added next to them.
     */
    private fun addPostHeaders(configuration: ApiConfiguration, headersBuilder: HeadersBuilder) {
        

        configuration.customHeaders.forEach { (key, value) ->
            headersBuilder.remove(key)
            headersBuilder.append(key, value)
        }
    }
    /**
     * Has the same body as addPostHeaders, so custom headers replace same-named headers the same
     * way on DELETE.
     */
    private fun addDeleteHeaders(configuration: ApiConfiguration, headersBuilder: HeadersBuilder) {
        

        configuration.customHeaders.forEach { (key, value) ->
            headersBuilder.remove(key)
            headersBuilder.append(key, value)
        }
    }
}
