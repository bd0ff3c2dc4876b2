/*
 * Fetches the caller's billing status over HTTP with Ktor and wraps every outcome in a
 * NetworkResult instead of throwing. The URL comes from the ApiConfiguration base path. Its custom
 * headers are applied after the fixed Accept, authorization and traceparent headers, so they can
 * override them. A 2xx body is decoded into UserBillingStatusResponse. Other statuses and
 * transport or decoding failures each become a distinct NetworkError, and only coroutine
 * cancellation escapes.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.UserBillingStatusResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

@Suppress(
    "UNCHECKED_CAST",
    "UnusedImport",
)
public class UsersBillingClient(
    private val httpClient: HttpClient,
) {

    public suspend fun getUserBilling(
        authorization: String,
        traceparent: String,
        apiConfiguration: ApiConfiguration = ApiConfiguration(),
    ): NetworkResult<UserBillingStatusResponse> {
        return try {
            // All trailing slashes are trimmed first, so a base path of "api//" and one of "api"
            // both give "api/users/billing".
            val resolvedUrl = "${apiConfiguration.basePath.trimEnd('/')}/users/billing"
            val response = httpClient.get {
                url(resolvedUrl)
                header("Accept", "application/json")
                header("authorization", authorization)
                header("traceparent", traceparent)
                // Configured headers replace any header of the same name
                headers {
                    apiConfiguration.customHeaders.forEach { (key, value) ->
                        remove(key)
                        append(key, value)
                    }
                }
            }
            if (response.status.isSuccess()) {
                val payload = response.body<UserBillingStatusResponse>()
                NetworkResult.Success(payload)
            } else {
                // A blank error body is reported as null rather than an empty string.
                val bodyText = response.bodyAsText().takeIf { it.isNotBlank() }
                NetworkResult.Failure(
                    NetworkError.Http(
                        status = response.status.value,
                        statusText = response.status.description,
                        body = bodyText,
                    )
                )
            }
        } catch (exception: ResponseException) {
            val status = exception.response.status
            // Reading the body can fail too, so that failure becomes a null body and the original
            // status is still reported.
            val bodyText = runCatching { exception.response.bodyAsText() }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
            NetworkResult.Failure(
                NetworkError.Http(
                    status = status.value,
                    statusText = status.description,
                    body = bodyText,
                )
            )
        } catch (exception: IOException) {
            NetworkResult.Failure(NetworkError.Network(exception))
        } catch (exception: ContentConvertException) {
            // Both conversion failures during body decoding map to the same Serialization error.
            NetworkResult.Failure(NetworkError.Serialization(exception))
        } catch (exception: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(exception))
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, and this catch must stay above the
            // generic Exception catch.
            throw exception
        } catch (exception: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(exception))
        }
    }
}
