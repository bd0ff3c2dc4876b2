/*
 * Sends an authenticated POST to the billing portal endpoint and returns every outcome as a
 * NetworkResult instead of throwing. The URL is built from the configured base path. Fixed headers
 * are set first, then configured headers are applied over them. A 2xx response is decoded into
 * BillingURLResponse, while other statuses and thrown errors map to NetworkError cases. Only
 * cancellation escapes as an exception.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.BillingURLResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

class UsersBillingPortalClient(private val httpClient: HttpClient) {

    suspend fun postUserBillingPortal(
        authorization: String,
        traceparent: String,
        apiConfiguration: ApiConfiguration = ApiConfiguration(),
    ): NetworkResult<BillingURLResponse> {
        // Trailing slashes are trimmed from the base path, so a base ending in "/" still joins the
        // endpoint path with exactly one slash.
        val url = buildString {
            append(apiConfiguration.basePath.trimEnd('/'))
            append("/users/billing/portal")
        }

        return try {
            val response: HttpResponse = httpClient.post {
                url(url)
                header("Accept", "application/json")
                header("authorization", authorization)
                header("traceparent", traceparent)
                headers {
                    // Configured headers replace any header of the same name
                    for ((key, value) in apiConfiguration.headers) {
                        remove(key)
                        append(key, value)
                    }
                }
            }

            // Non-2xx responses are read as plain text rather than decoded, and a blank body
            // becomes null so callers get no empty error text.
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body<BillingURLResponse>())
            } else {
                val body = response.bodyAsText()
                NetworkResult.Failure(
                    NetworkError.Http(
                        response.status.value,
                        response.status.description,
                        body.takeIf { it.isNotBlank() },
                    )
                )
            }
        } catch (e: ResponseException) {
            // Reached when the client throws on bad statuses; runCatching makes a failing body
            // read leave the body null rather than replace the HTTP error.
            val status = e.response.status
            val body = runCatching { e.response.bodyAsText() }.getOrNull()
            NetworkResult.Failure(
                NetworkError.Http(
                    status.value,
                    status.description,
                    body?.takeIf { it.isNotBlank() },
                )
            )
        } catch (e: IOException) {
            NetworkResult.Failure(NetworkError.Network(e))
        } catch (e: ContentConvertException) {
            // Failures while decoding a 2xx body into BillingURLResponse are reported as
            // Serialization errors.
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine is not reported as an Unknown
            // failure. This catch must stay before the general Exception catch, which would
            // otherwise swallow it.
            throw e
        } catch (e: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(e))
        }
    }
}
