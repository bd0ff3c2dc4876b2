/*
 * Posts an OAuth token request to the configured base path and returns every outcome as a
 * NetworkResult instead of throwing. The request carries an Accept header, an optional traceparent
 * and the configuration's custom headers, which are applied last. A 2xx response is decoded into
 * the token response. Other statuses, transport errors and decoding errors each become a distinct
 * NetworkError, while cancellation is rethrown.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.OAuthTokenRequest
import fi.rallanix.generated.http.models.OAuthTokenResponse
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

class OauthTokenClient(private val httpClient: HttpClient) {
    /**
     * Removing before appending replaces an earlier value of the same name, such as Accept,
     * instead of sending both.
     */
    private fun HeadersBuilder.addConfiguredHeaders(configuration: ApiConfiguration) {
        for ((name, value) in configuration.customHeaders) {
            remove(name)
            append(name, value)
        }
    }

    suspend fun postOauthToken(request: OAuthTokenRequest, traceparent: String?, configuration: ApiConfiguration = ApiConfiguration()): NetworkResult<OAuthTokenResponse> = try {
        val url = configuration.basePath.trimEnd('/') + "/oauth/token"
        val response = httpClient.request {
            url(url)
            header("Accept", "application/json")
            setBody(request)
            // Ktor's header helper skips a null value, so no traceparent is sent when none is
            // given.
            header("traceparent", traceparent)
            headers { addConfiguredHeaders(configuration) }
            method = HttpMethod.Post
        }
        if (response.status.isSuccess()) {
            NetworkResult.Success(response.body<OAuthTokenResponse>())
        } else {
            // A blank error body is stored as null.
            NetworkResult.Failure(NetworkError.Http(response.status.value, response.status.description, response.bodyAsText().ifBlank { null }))
        }
    } catch (e: ResponseException) {
        val response = e.response
        // Reading the body may itself fail here, so it is guarded and becomes null on error.
        NetworkResult.Failure(NetworkError.Http(response.status.value, response.status.description, runCatching { response.bodyAsText() }.getOrNull()?.ifBlank { null }))
    } catch (e: IOException) {
        NetworkResult.Failure(NetworkError.Network(e))
    } catch (e: ContentConvertException) {
        NetworkResult.Failure(NetworkError.Serialization(e))
    } catch (e: NoTransformationFoundException) {
        NetworkResult.Failure(NetworkError.Serialization(e))
    } catch (e: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate, and this branch must precede the
        // general Exception catch.
        throw e
    } catch (e: Exception) {
        NetworkResult.Failure(NetworkError.Unknown(e))
    }
}
