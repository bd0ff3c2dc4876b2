/*
 * Sends a DELETE to the users endpoint through a Ktor HttpClient and returns every outcome as a
 * NetworkResult instead of throwing. The URL is built from the configured base path, fixed and
 * configured headers are set, and the response status or any caught exception is mapped to Success
 * or a typed NetworkError. Only cancellation reaches the caller.
 */
package fi.rallanix.generated.http.client

import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

public class UsersClient(
    private val httpClient: HttpClient,
) {
    /**
     * Sends DELETE /users with the given authorization and trace headers.
     */
    public suspend fun deleteUsers(
        authorization: String,
        traceparent: String,
        apiConfiguration: ApiConfiguration = ApiConfiguration(),
    ): NetworkResult<Unit> {
        // Trailing slashes are trimmed so that a base path of "/api/" gives "/api/users" and not
        // "/api//users".
        val requestUrl = apiConfiguration.basePath.trimEnd('/') + "/users"
        return try {
            val response = httpClient.request {
                url(requestUrl)
                header(HttpHeaders.Accept, "application/json")
                header("authorization", authorization)
                header("traceparent", traceparent)
                // Configured headers replace any header of the same name
                headers {
                    for ((key, value) in apiConfiguration.headers) {
                        remove(key)
                        append(key, value)
                    }
                }
                method = HttpMethod.Delete
            }
            // Any 2xx status counts as success. This branch handles other statuses when the client
            // returns non-2xx responses without throwing.
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body<Unit>())
            } else {
                NetworkResult.Failure(
                    NetworkError.Http(
                        statusCode = response.status.value,
                        statusDescription = response.status.description,
                        rawBody = response.bodyAsText().ifBlank { null },
                    ),
                )
            }
        } catch (error: ResponseException) {
            // Ktor throws ResponseException when the client validates responses. It becomes the
            // same Http error as a non-2xx status read directly.
            NetworkResult.Failure(
                NetworkError.Http(
                    statusCode = error.response.status.value,
                    statusDescription = error.response.status.description,
                    rawBody = runCatching { error.response.bodyAsText().ifBlank { null } }.getOrNull(),
                ),
            )
        } catch (error: IOException) {
            NetworkResult.Failure(NetworkError.Network(error))
        } catch (error: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(error))
        } catch (error: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(error))
        } catch (error: CancellationException) {
            // Rethrown before the catch-all so that coroutine cancellation propagates instead of
            // becoming an Unknown failure.
            throw error
        } catch (error: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(error))
        }
    }
}
