/*
 * Sends a POST to the `_session` path under a configurable base path and folds every outcome into
 * a NetworkResult instead of throwing. Success yields Unit. Non-2xx statuses and ResponseException
 * become Http failures carrying status and body. I/O, conversion and other exceptions map to their
 * own NetworkError kinds, and only cancellation is rethrown.
 */
package fi.rallanix.generated.http.client

import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

class SessionClient(
    private val httpClient: HttpClient,
) {
    /**
     * Sends a POST request to the `_session` endpoint.
     *
     * @param apiConfiguration Optional per-request runtime configuration.
     * @return NetworkResult<Unit> when the request succeeds.
     */
    suspend fun postSession(
        apiConfiguration: ApiConfiguration = ApiConfiguration(),
    ): NetworkResult<Unit> {
        val url = apiConfiguration.basePath.trimEnd('/') + "/_session"
        return try {
            val response = httpClient.prepareRequest {
                url(url)
                header("Accept", "application/json")
                // Per-request headers replace any existing values with the same name.
                headers {
                    apiConfiguration.customHeaders.forEach { (key, value) ->
                        remove(key)
                        // Because this block runs after the Accept header is set, a custom
                        // "Accept" entry overrides the JSON default.
                        append(key, value)
                    }
                }
                method = HttpMethod.Post
            }.execute()
            if (response.status.isSuccess()) {
                // Converting the body can throw ContentConvertException or
                // NoTransformationFoundException, which the catches below report as Serialization
                // failures.
                response.body<Unit>()
                NetworkResult.Success(Unit)
            } else {
                // A blank error body is stored as null.
                val body = response.bodyAsText()
                NetworkResult.Failure(
                    NetworkError.Http(
                        statusCode = response.status.value,
                        statusDescription = response.status.description,
                        body = body.takeIf { it.isNotBlank() },
                    ),
                )
            }
        } catch (error: ResponseException) {
            // Reading the body may fail too, so a failed read leaves body null and keeps the
            // status-based Http error.
            val body = runCatching { error.response.bodyAsText() }.getOrNull()
            NetworkResult.Failure(
                NetworkError.Http(
                    statusCode = error.response.status.value,
                    statusDescription = error.response.status.description,
                    body = body?.takeIf { it.isNotBlank() },
                ),
            )
        } catch (error: IOException) {
            NetworkResult.Failure(NetworkError.Network(error))
        } catch (error: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(error))
        } catch (error: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(error))
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation propagates; it must precede the generic Exception
            // catch.
            throw error
        } catch (error: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(error))
        }
    }
}
