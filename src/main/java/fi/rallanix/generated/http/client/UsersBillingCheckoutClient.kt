/*
 * Posts a checkout request to the users billing checkout path under a configurable base path and
 * reports the outcome as a NetworkResult instead of throwing. One prepared-request block sets the
 * JSON accept header, a body chosen by the argument's kind, optional tracing and authorization
 * headers, and then the configured headers. A 2xx response is parsed into BillingURLResponse, and
 * any other status becomes an Http failure. Transport and conversion errors map to their own
 * NetworkError kinds, and cancellation is rethrown.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.BillingURLResponse
import fi.rallanix.generated.http.models.UserBillingCheckoutRequest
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
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI
import java.io.IOException
import java.util.concurrent.CancellationException

@OptIn(InternalAPI::class)
class UsersBillingCheckoutClient(
    private val httpClient: HttpClient,
) {
    suspend fun postUserBillingCheckout(
        userBillingCheckoutRequest: UserBillingCheckoutRequest?,
        authorization: String?,
        traceparent: String?,
        apiConfiguration: ApiConfiguration = ApiConfiguration(),
    ): NetworkResult<BillingURLResponse> {
        // Trimming avoids a double slash, so a basePath of "/v1/" gives
        // "/v1/users/billing/checkout".
        val url = "${apiConfiguration.basePath.trimEnd('/')}/users/billing/checkout"
        return try {
            val statement = httpClient.prepareRequest {
                url(url)
                header("Accept", "application/json")
                when {
                    userBillingCheckoutRequest == null -> {
                        // A null request still declares the request type, but sends an empty
                        // NullBody.
                        body = NullBody
                        bodyType = typeInfo<UserBillingCheckoutRequest>()
                    }
                    userBillingCheckoutRequest is OutgoingContent -> {
                        // Content that is already encoded goes out unchanged, and a null bodyType
                        // skips serialization.
                        body = userBillingCheckoutRequest
                        bodyType = null
                    }
                    else -> {
                        body = userBillingCheckoutRequest
                        // The declared type lets the client's serializer convert the model into
                        // the body.
                        bodyType = typeInfo<UserBillingCheckoutRequest>()
                    }
                }
                // In Ktor, a null value adds no header, so an absent authorization or traceparent
                // is simply omitted.
                header("authorization", authorization)
                header("traceparent", traceparent)
                // Configured headers replace any header of the same name set above
                headers {
                    apiConfiguration.customHeaders.forEach { (name, value) ->
                        remove(name)
                        append(name, value)
                    }
                }
                method = HttpMethod.Post
            }
            val response = statement.execute()
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body<BillingURLResponse>())
            } else {
                // An empty or whitespace-only error body becomes null, not "".
                val errorBody = response.bodyAsText().takeIf { it.isNotBlank() }
                NetworkResult.Failure(NetworkError.Http(response.status.value, response.status.description, errorBody))
            }
        } catch (e: ResponseException) {
            // Reading the body can fail again here, so runCatching falls back to a null body.
            val errorBody = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            NetworkResult.Failure(NetworkError.Http(e.response.status.value, e.response.status.description, errorBody))
        } catch (e: IOException) {
            NetworkResult.Failure(NetworkError.Network(e))
        } catch (e: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: CancellationException) {
            // This must come before the generic catch so that coroutine cancellation propagates
            // instead of becoming an Unknown failure.
            throw e
        } catch (e: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(e))
        }
    }
}
