/*
 * Sends one POST request for a billing delegation consent through the injected Ktor HttpClient and
 * returns every outcome as a NetworkResult instead of throwing. The request is built from the
 * body, two optional headers and the ApiConfiguration's base path and custom headers, then
 * executed. A 2xx body is decoded as UserBillingStatusResponse, and other statuses become an HTTP
 * failure carrying the status and body text. Exceptions are mapped by type to network,
 * serialization or unknown failures, while cancellation is rethrown.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.UserBillingDelegationConsentRequest
import fi.rallanix.generated.http.models.UserBillingStatusResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.ContentConvertException
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI
import java.io.IOException
import java.util.concurrent.CancellationException

class UsersBillingDelegationConsentClient(
    val httpClient: HttpClient,
) {

    /**
    * Posts a billing delegation consent to `/users/billing/delegation-consent`.
    * 
    * @param userBillingDelegationConsentRequest
    * @param authorization
    * @param traceparent
    * @return the [UserBillingStatusResponse] on success, otherwise a failure describing the error
    */
    @Suppress("UNREACHABLE_CODE", "UNUSED", "UNUSED_VARIABLE")
    @OptIn(InternalAPI::class)
    suspend fun postUserBillingDelegationConsent(userBillingDelegationConsentRequest: UserBillingDelegationConsentRequest?, authorization: String?, traceparent: String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<UserBillingStatusResponse> {
        val localVariableBody: Any? = userBillingDelegationConsentRequest

        // Trimming trailing slashes avoids a doubled separator, so a base path of "/v1/" gives
        // "/v1/users/billing/delegation-consent".
        val url: String = apiConfiguration.basePath.trimEnd('/') + "/users/billing/delegation-consent"
        try {
            val localVariableRequest: HttpRequestBuilder = HttpRequestBuilder().apply {
                url(url)
                header("Accept", "application/json")

                // The branch decides whether the serialization plugin converts the body: bodyType
                // tells it which type to encode, and null means send as is.
                when(localVariableBody) {
                    null -> {
                        setBody(NullBody)
                        // A null request still sends an empty NullBody, but the declared type is
                        // kept.
                        bodyType = typeInfo<UserBillingDelegationConsentRequest>()
                    }
                    is OutgoingContent -> {
                        setBody(localVariableBody)
                        // Content that is already an OutgoingContent is sent unchanged, so no
                        // conversion type is given.
                        bodyType = null
                    }
                    else -> {
                        setBody(localVariableBody)
                        bodyType = typeInfo<UserBillingDelegationConsentRequest>()
                    }
                }
                // Ktor's header() skips null values, so a null authorization or traceparent is
                // simply left out of the request.
                header("authorization", authorization)
                header("traceparent", traceparent)
                // These run after the fixed headers, so a configured entry can override Accept,
                // authorization or traceparent.
                headers {
                    // Configured headers replace any header already set under the same name
                    apiConfiguration.customHeaders.entries.forEach { (key, value) ->
                        remove(key)
                        append(key, value)
                    }
                }
                method = HttpMethod.Post
            }

            val localVarStatement = HttpStatement(localVariableRequest, httpClient)

            val localVarResponse = localVarStatement.execute()
            // isSuccess covers status codes 200 through 299.
            if (localVarResponse.status.isSuccess()) {
                return NetworkResult.Success(localVarResponse.body<UserBillingStatusResponse>())

            } else {
                // A blank error body becomes null, so rawBodyPreview is absent rather than an
                // empty string.
                val localVarResponseText = localVarResponse.bodyAsText().ifBlank { null }
                return NetworkResult.Failure(
                    NetworkError.Http(
                        code = localVarResponse.status.value,
                        message = localVarResponse.status.description,
                        rawBodyPreview = localVarResponseText
                    )
                )
            }
        } catch (error: ResponseException) {
            // This is reached when the client's response validation throws for a non-2xx status,
            // giving the same HTTP failure shape as the else branch above.
            val localVariableStatus = error.response.status
            // Reading the body is wrapped in runCatching so a failed read still yields a failure
            // with a null preview.
            val localVariableResponseText = runCatching { error.response.bodyAsText() }.getOrNull()?.ifBlank { null }
            return NetworkResult.Failure(
                NetworkError.Http(
                    code = localVariableStatus.value,
                    message = localVariableStatus.description,
                    rawBodyPreview = localVariableResponseText
                )
            )
        } catch (error: IOException) {
            return NetworkResult.Failure(NetworkError.Network(error))
        } catch (error: ContentConvertException) {
            // Both this and the next catch treat a body that cannot be encoded or decoded as a
            // serialization failure.
            return NetworkResult.Failure(NetworkError.Serialization(error))
        } catch (error: NoTransformationFoundException) {
            return NetworkResult.Failure(NetworkError.Serialization(error))
        } catch (cause: CancellationException) {
            // Cancellation must propagate so the calling coroutine stops, and this catch must stay
            // before the general Exception catch.
            throw cause
        } catch (throwable: Exception) {
            // Any other exception is wrapped as an unknown failure rather than thrown.
            return NetworkResult.Failure(NetworkError.Unknown(throwable))
        }
    }
}
