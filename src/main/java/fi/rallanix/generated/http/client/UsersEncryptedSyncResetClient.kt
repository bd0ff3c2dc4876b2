/*
 * Sends an authenticated POST to the encrypted-sync reset endpoint and turns every outcome into a
 * NetworkResult rather than throwing. The request gets fixed headers first, then configuration
 * headers on top. A 2xx response is decoded as UserSessionState, and any other status becomes an
 * Http failure. Thrown exceptions become network, serialization or unknown failures, except
 * cancellation, which is rethrown.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.UserSessionState
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

class UsersEncryptedSyncResetClient(private val httpClient: HttpClient) {
    suspend fun postUserEncryptedSyncReset(authorization: String, traceparent: String, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<UserSessionState> = try {
        val builder = HttpRequestBuilder().apply {
            // Trimming trailing slashes keeps one separator, so a basePath of "api/" or "api" both
            // yield "api/users/encrypted-sync/reset".
            url(apiConfiguration.basePath.trimEnd('/') + "/users/encrypted-sync/reset")
            header("Accept", "application/json")
            header("authorization", authorization)
            header("traceparent", traceparent)
            headers {
                // Runs after the fixed header calls, so a configured Accept, authorization or
                // traceparent replaces the value set above.
                addConfigHeaders(apiConfiguration, this)
            }
            method = HttpMethod.Post
        }
        HttpStatement(builder, httpClient).execute().let { response ->
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body<UserSessionState>())
            } else {
                // A blank error body is reported as null, so callers need only a null check.
                NetworkResult.Failure(NetworkError.Http(response.status.value, response.status.description, response.bodyAsText().ifBlank { null }))
            }
        }
    } catch (http: ResponseException) {
        val status = http.response.status
        // Reading the body can itself fail here; runCatching turns that into a null body so the
        // status is still reported.
        NetworkResult.Failure(NetworkError.Http(status.value, status.description, runCatching { http.response.bodyAsText() }.getOrNull()?.ifBlank { null }))
    } catch (io: IOException) {
        NetworkResult.Failure(NetworkError.Network(io))
    } catch (serialization: ContentConvertException) {
        NetworkResult.Failure(NetworkError.Serialization(serialization))
    } catch (serialization: NoTransformationFoundException) {
        NetworkResult.Failure(NetworkError.Serialization(serialization))
    } catch (cancelled: CancellationException) {
        // Caught before the generic Exception branch so cancellation propagates to the caller
        // instead of becoming an Unknown failure.
        throw cancelled
    } catch (unknown: Exception) {
        NetworkResult.Failure(NetworkError.Unknown(unknown))
    }

    companion object {
        // Configured headers replace any header of the same name already set on the request.
        private fun addConfigHeaders(configuration: ApiConfiguration, headersBuilder: HeadersBuilder) {
            configuration.customHeaders.forEach { (name, value) ->
                headersBuilder.remove(name)
                headersBuilder.append(name, value)
            }
        }
    }
}
