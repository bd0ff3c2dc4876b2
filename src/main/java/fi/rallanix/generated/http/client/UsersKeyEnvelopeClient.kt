/*
 * Calls the users key-envelope endpoint with a GET that reads the envelope and a POST that sends
 * one and gets back a UserSessionState. Each call returns a NetworkResult instead of throwing.
 * Both build the URL from the configuration's base path and set the Accept, authorization and
 * traceparent headers. The configuration's custom headers are applied last, so they override any
 * header of the same name. A success status is decoded into the model; other statuses, response
 * exceptions, I/O errors and conversion errors become NetworkError failures, and cancellation is
 * rethrown.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.PutUserKeyEnvelopeRequest
import fi.rallanix.generated.http.models.UserKeyEnvelope
import fi.rallanix.generated.http.models.UserSessionState
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HeadersBuilder
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

class UsersKeyEnvelopeClient(
    private val httpClient: HttpClient,
) {
    suspend fun getUserKeyEnvelope(authorization: String?, traceparent: String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<UserKeyEnvelope> {
        val url = apiConfiguration.basePath.trimEnd('/') + "/users/key-envelope"
        return try {
            val response = httpClient.get {
                url(url)
                header("Accept", "application/json")
                // Ktor's header skips a null value, so a null authorization or traceparent sends
                // no header at all rather than an empty one.
                header("authorization", authorization)
                header("traceparent", traceparent)
                // This runs after the fixed headers, so a custom header with the same name
                // replaces them.
                headers { applyGetHeaders(apiConfiguration) }
            }
                // The return leaves the function directly; decoding errors thrown by body are
                // still caught below as serialization failures.
                if (response.status.isSuccess()) return NetworkResult.Success(response.body<UserKeyEnvelope>())
                val status = response.status
                // A blank error body is stored as null, so callers only need a null check.
                val body = response.bodyAsText().ifBlank { null }
                NetworkResult.Failure(NetworkError.Http(status.value, status.description, body))
            } catch (error: ResponseException) {
                val status = error.response.status
                // ResponseException is only reached when the client throws on non-success
                // statuses; reading its body may fail, and that failure just yields a null body.
                val body = runCatching { error.response.bodyAsText() }.getOrNull()?.ifBlank { null }
                NetworkResult.Failure(NetworkError.Http(status.value, status.description, body))
            } catch (error: IOException) {
                NetworkResult.Failure(NetworkError.Network(error))
            } catch (error: ContentConvertException) {
                NetworkResult.Failure(NetworkError.Serialization(error))
            } catch (error: NoTransformationFoundException) {
                NetworkResult.Failure(NetworkError.Serialization(error))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                NetworkResult.Failure(NetworkError.Unknown(error))
            }
        }
    suspend fun postUserKeyEnvelope(putUserKeyEnvelopeRequest: PutUserKeyEnvelopeRequest, authorization: String?, traceparent: String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<UserSessionState> {
        val url = apiConfiguration.basePath.trimEnd('/') + "/users/key-envelope"
        return try {
            val response = httpClient.post {
                url(url)
                header("Accept", "application/json")
                // The request model is serialized by whatever content converter the HttpClient has
                // installed; a missing converter surfaces as a caught exception.
                setBody(putUserKeyEnvelopeRequest)
                header("authorization", authorization)
                header("traceparent", traceparent)
                headers { applyPostHeaders(apiConfiguration) }
            }
                if (response.status.isSuccess()) return NetworkResult.Success(response.body<UserSessionState>())
                val status = response.status
                val body = response.bodyAsText().ifBlank { null }
                NetworkResult.Failure(NetworkError.Http(status.value, status.description, body))
            } catch (error: ResponseException) {
                val status = error.response.status
                val body = runCatching { error.response.bodyAsText() }.getOrNull()?.ifBlank { null }
                NetworkResult.Failure(NetworkError.Http(status.value, status.description, body))
            } catch (error: IOException) {
                NetworkResult.Failure(NetworkError.Network(error))
            } catch (error: ContentConvertException) {
                NetworkResult.Failure(NetworkError.Serialization(error))
            } catch (error: NoTransformationFoundException) {
                NetworkResult.Failure(NetworkError.Serialization(error))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                NetworkResult.Failure(NetworkError.Unknown(error))
            }
        }
    /**
     * Each name is removed before it is appended, so a configured header replaces earlier values
     * instead of adding a second one.
     */
    private fun HeadersBuilder.applyGetHeaders(configuration: ApiConfiguration) {
        configuration.customHeaders.forEach { (name, value) ->
            remove(name)
            append(name, value)
        }
    }
    private fun HeadersBuilder.applyPostHeaders(configuration: ApiConfiguration) {
        configuration.customHeaders.forEach { (name, value) ->
            remove(name)
            append(name, value)
        }
    }
}
