/*
 * Sends a JSON POST to the linked-accounts trade quotes path through the injected Ktor HttpClient.
 * It always returns a NetworkResult, except when the call is cancelled. The request gets fixed and
 * optional headers first, then custom headers. The response is decoded into TradeQuotesResponse or
 * mapped to a NetworkError by status or exception type.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.TradeQuotesRequest
import fi.rallanix.generated.http.models.TradeQuotesResponse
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
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

class LinkedAccountsTradesQuotesClient(
    private val httpClient: HttpClient,
) {

    companion object {
        private fun appendHeaders(configuration: ApiConfiguration, headersBuilder: HeadersBuilder) {
            configuration.customHeaders.forEach { (name, value) ->
                headersBuilder.remove(name)
                headersBuilder.append(name, value)
            }
        }
    }

    /**
    * Posts a trade quotes request and wraps the outcome in a [NetworkResult].
    * Cancellation is rethrown; all other failures become [NetworkResult.Failure].
    */
    suspend fun postLinkedAccountsTradesQuotes(
        tradeQuotesRequest: TradeQuotesRequest,
        `authorization`: String?,
        xCandlePrivacyToken: String?,
        `traceparent`: String?,
        apiConfiguration: ApiConfiguration = ApiConfiguration(),
    ): NetworkResult<TradeQuotesResponse> {
        val resourceUrl = apiConfiguration.basePath.trimEnd('/') + "/linked-accounts/trades/quotes"
        return try {
            val response = httpClient.request {
                url(resourceUrl)
                header("Accept", "application/json")
                setBody(tradeQuotesRequest)
                // Ktor's header() skips null values, so absent tokens are left out of the request.
                header("authorization", `authorization`)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", `traceparent`)
                // Runs after the fixed headers so customHeaders can override them.
                headers { appendHeaders(configuration = apiConfiguration, headersBuilder = this) }
                method = HttpMethod.Post
            }

            // Non-2xx statuses reach this check only when the client does not throw on them;
            // otherwise they arrive as ResponseException below.
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body<TradeQuotesResponse>())
            } else {
                // A blank error body becomes null.
                NetworkResult.Failure(
                    NetworkError.Http(
                        statusCode = response.status.value,
                        statusDescription = response.status.description,
                        body = response.bodyAsText().takeIf { responseText -> responseText.isNotBlank() },
                    ),
                )
            }
        } catch (exception: ResponseException) {
            val response = exception.response
            // The body read is wrapped in runCatching so a read failure drops only the body.
            NetworkResult.Failure(
                NetworkError.Http(
                    statusCode = response.status.value,
                    statusDescription = response.status.description,
                    body = runCatching { response.bodyAsText() }.getOrNull()?.takeIf { responseText -> responseText.isNotBlank() },
                ),
            )
        } catch (exception: IOException) {
            NetworkResult.Failure(NetworkError.Network(exception))
        } catch (exception: ContentConvertException) {
            // Both decoding failures map to Serialization.
            NetworkResult.Failure(NetworkError.Serialization(exception))
        } catch (exception: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(exception))
        } catch (exception: CancellationException) {
            // Rethrown so cancellation propagates; this clause must stay above catch Exception,
            // which would otherwise absorb it.
            throw exception
        } catch (exception: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(exception))
        }
    }

}
