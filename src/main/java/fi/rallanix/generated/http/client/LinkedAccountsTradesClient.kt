/*
 * Wraps the linked-account trades endpoint in two suspend calls: a POST that sends a quote context
 * and decodes one Trade, and a GET that builds a filtered query and decodes a TradesResponse. Both
 * calls follow the same path: build the URL from the configuration's base path, set the Accept and
 * optional headers, apply the configuration's custom headers last, and send through the injected
 * Ktor client. Neither call throws for HTTP, I/O or decoding problems. Each maps them into a
 * NetworkResult failure, so callers branch on the result instead of catching.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeQuoteContext
import fi.rallanix.generated.http.models.TradesResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLParameter
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

class LinkedAccountsTradesClient(
    private val httpClient: HttpClient,
) {
    companion object {
        /**
         * Removing each key before appending makes a custom header replace, not add to, a header
         * of the same name already on the request.
         */
        private fun appendConfigHeaders(
            configuration: ApiConfiguration,
            headersBuilder: HeadersBuilder,
        ) {
            configuration.customHeaders.forEach { (key, value) ->
                headersBuilder.remove(key)
                headersBuilder.append(key, value)
            }
        }
    }

    /**
     * Returns Success only for a 2xx status whose body decodes as Trade, and a typed Failure
     * otherwise.
     */
    suspend fun postLinkedAccountsTrades(
        tradeQuoteContext: TradeQuoteContext,
        authorization: String?,
        xCandlePrivacyToken: String?,
        traceparent: String?,
        xCandleConsentToken: String? = null,
        apiConfiguration: ApiConfiguration = ApiConfiguration(),
    ): NetworkResult<Trade> {
        // Trimming trailing slashes keeps the join to a single slash, so a base path of "api/v1/"
        // yields "api/v1/linked-accounts/trades".
        val url = "${apiConfiguration.basePath.trimEnd('/')}/linked-accounts/trades"

        return try {
            val response = httpClient.request {
                url(url)
                header(HttpHeaders.Accept, "application/json")

                // The quote context is serialized by whatever content converter the client has
                // installed; a conversion failure surfaces as ContentConvertException below.
                setBody(tradeQuoteContext)

                // Ktor's header call skips null values, so absent tokens send no header at all.
                header("authorization", authorization)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", traceparent)
                header("x-candle-consent-token", xCandleConsentToken)
        // This block runs after the fixed headers, so configuration headers with the same names
        // override authorization, trace or token values.
        headers {
            appendConfigHeaders(apiConfiguration, this)
        }

                method = HttpMethod.Post
            }

            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body<Trade>())
            } else {
                // A blank error body becomes null, so callers see either meaningful text or
                // nothing.
                val errorBody = response.bodyAsText().takeIf { text -> text.isNotBlank() }
                NetworkResult.Failure(
                    NetworkError.Http(
                        statusCode = response.status.value,
                        statusDescription = response.status.description,
                        body = errorBody,
                    )
                )
            }
        } catch (exception: ResponseException) {
            // This path is reached only when the client is set to throw on non-success statuses,
            // and it yields the same Http failure as the status check above.
            val response = exception.response
            // Reading the body may fail here, so a read error gives a null body instead of hiding
            // the status code.
            val errorBody = runCatching { response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            NetworkResult.Failure(
                NetworkError.Http(
                    statusCode = response.status.value,
                    statusDescription = response.status.description,
                    body = errorBody,
                )
            )
        } catch (exception: IOException) {
            NetworkResult.Failure(NetworkError.Network(exception))
        } catch (exception: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(exception))
        } catch (exception: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(exception))
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates; it must come
            // before the general Exception catch, which would otherwise turn it into an Unknown
            // failure.
            throw exception
        } catch (exception: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(exception))
        }
    }

    /**
     * The filter arguments are sent as raw strings with no checks on their format, and the headers
     * match those of the POST except for the consent token.
     */
    suspend fun getLinkedAccountsTrades(
        linkedAccountIDs: String? = null,
        dateTimeSpan: String? = null,
        gainedAssetKind: String? = null,
        lostAssetKind: String? = null,
        counterpartyKind: String? = null,
        authorization: String?,
        xCandlePrivacyToken: String?,
        traceparent: String?,
        apiConfiguration: ApiConfiguration = ApiConfiguration(),
    ): NetworkResult<TradesResponse> {
        val url = buildString {
            append(apiConfiguration.basePath.trimEnd('/'))
            append("/linked-accounts/trades")

            // Only non-null filters are added, each URL-encoded and always in this order, so
            // dateTimeSpan="P1D" with lostAssetKind="fiat" gives
            // "?dateTimeSpan=P1D&lostAssetKind=fiat".
            val queryParams = mutableListOf<String>()
            linkedAccountIDs?.let { queryParams.add("linkedAccountIDs=${it.encodeURLParameter()}") }
            dateTimeSpan?.let { queryParams.add("dateTimeSpan=${it.encodeURLParameter()}") }
            gainedAssetKind?.let { queryParams.add("gainedAssetKind=${it.encodeURLParameter()}") }
            lostAssetKind?.let { queryParams.add("lostAssetKind=${it.encodeURLParameter()}") }
            counterpartyKind?.let { queryParams.add("counterpartyKind=${it.encodeURLParameter()}") }

            // With no filters the URL carries no "?" at all.
            if (queryParams.isNotEmpty()) {
                append("?")
                append(queryParams.joinToString("&"))
            }
        }

        return try {
            val response = httpClient.request {
                url(url)
                header(HttpHeaders.Accept, "application/json")

                header("authorization", authorization)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", traceparent)
        headers {
            appendConfigHeaders(apiConfiguration, this)
        }

                method = HttpMethod.Get
            }

            if (response.status.isSuccess()) {
                // A 2xx body that does not fit TradesResponse raises a conversion error, which is
                // caught below as a Serialization failure rather than a Success.
                NetworkResult.Success(response.body<TradesResponse>())
            } else {
                val errorBody = response.bodyAsText().takeIf { text -> text.isNotBlank() }
                NetworkResult.Failure(
                    NetworkError.Http(
                        statusCode = response.status.value,
                        statusDescription = response.status.description,
                        body = errorBody,
                    )
                )
            }
        } catch (exception: ResponseException) {
            val response = exception.response
            val errorBody = runCatching { response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            NetworkResult.Failure(
                NetworkError.Http(
                    statusCode = response.status.value,
                    statusDescription = response.status.description,
                    body = errorBody,
                )
            )
        } catch (exception: IOException) {
            NetworkResult.Failure(NetworkError.Network(exception))
        } catch (exception: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(exception))
        } catch (exception: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(exception))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(exception))
        }
    }

}
