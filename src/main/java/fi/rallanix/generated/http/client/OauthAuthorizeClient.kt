/*
 * Posts an OAuth authorize request to the configured base path and returns every outcome as a
 * NetworkResult instead of throwing. The request carries an Accept header, an optional traceparent
 * and the configuration's custom headers, which are applied last. A 2xx response is decoded into
 * the authorize response. Other statuses, transport errors and decoding errors each become a
 * distinct NetworkError, while cancellation is rethrown.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.OAuthAuthorizeRequest
import fi.rallanix.generated.http.models.OAuthAuthorizeResponse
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
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

class OauthAuthorizeClient(private val httpClient: HttpClient) {
    suspend fun postOauthAuthorize(request: OAuthAuthorizeRequest, traceparent: String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<OAuthAuthorizeResponse> = try {
        val url = apiConfiguration.basePath.trimEnd('/') + "/oauth/authorize"
        val response = httpClient.request {
            url(url)
            header("Accept", "application/json")
            setBody(request)
            // Ktor's header helper skips a null value, so no traceparent is sent when none is
            // given.
            header("traceparent", traceparent)
            // Removing before appending replaces an earlier value of the same name instead of
            // sending both.
            headers {
                for ((name, value) in apiConfiguration.customHeaders) {
                    remove(name)
                    append(name, value)
                }
            }
            method = HttpMethod.Post
        }
        if (response.status.isSuccess()) {
            NetworkResult.Success(response.body<OAuthAuthorizeResponse>())
        } else {
            NetworkResult.Failure(NetworkError.Http(response.status.value, response.status.description, response.bodyAsText().ifBlank { null }))
        }
    } catch (e: ResponseException) {
        val response = e.response
        NetworkResult.Failure(NetworkError.Http(response.status.value, response.status.description, runCatching { response.bodyAsText() }.getOrNull()?.ifBlank { null }))
    } catch (e: IOException) {
        NetworkResult.Failure(NetworkError.Network(e))
    } catch (e: ContentConvertException) {
        NetworkResult.Failure(NetworkError.Serialization(e))
    } catch (e: NoTransformationFoundException) {
        NetworkResult.Failure(NetworkError.Serialization(e))
    } catch (e: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate; this branch must precede the general
        // Exception catch.
        throw e
    } catch (e: Exception) {
        NetworkResult.Failure(NetworkError.Unknown(e))
    }
}
