package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.LinkRequest
import fi.rallanix.generated.http.models.LinkedAccount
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
import java.util.UUID
import java.util.concurrent.CancellationException

class LinkedAccountsClient(
    val httpClient: HttpClient
) {

    /**
    * GET /linked-accounts
    * List linked accounts.
    * @param authorization Value of the authorization header (optional)
    * @param xCandlePrivacyToken Value of the x-candle-privacy-token header (optional)
    * @param traceparent Value of the traceparent header (optional)
    * @param apiConfiguration Client configuration (base path and custom headers)
    */

    suspend fun getLinkedAccounts(authorization: kotlin.String?, xCandlePrivacyToken: kotlin.String?, traceparent: kotlin.String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<List<LinkedAccount>> {
        // Trailing slashes are trimmed, so a base path ending in "/" joins with one separator
        val url = apiConfiguration.basePath.trimEnd('/') + "/linked-accounts"
        return try {
            val response = httpClient.request {
                url(url)
                header("Accept", "application/json")
                header("authorization", authorization)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", traceparent)
                headers {
                    apiConfiguration.customHeaders.forEach { (key, value) ->
                        remove(key)
                        append(key, value)
                    }
                }
                method = HttpMethod.Get
            }
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body< List<LinkedAccount> >())
            } else {
                NetworkResult.Failure(NetworkError.Http(
                    code = response.status.value,
                    message = response.status.description,
                    body = response.bodyAsText().takeIf { it.isNotBlank() }
                ))
            }
        } catch (ex: ResponseException) {
            NetworkResult.Failure(NetworkError.Http(
                code = ex.response.status.value,
                message = ex.response.status.description,
                body = runCatching { ex.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            ))
        } catch (ex: IOException) {
            NetworkResult.Failure(NetworkError.Network(ex))
        } catch (ex: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(ex))
        } catch (ex: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(ex))
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(ex))
        }
    }
    /**
    * POST /linked-accounts
    * Link an account.
    * @param linkRequest Request body
    * @param authorization Value of the authorization header (optional)
    * @param xCandlePrivacyToken Value of the x-candle-privacy-token header (optional)
    * @param traceparent Value of the traceparent header (optional)
    * @param apiConfiguration Client configuration (base path and custom headers)
    */

    suspend fun postLinkedAccounts(linkRequest: LinkRequest, authorization: kotlin.String?, xCandlePrivacyToken: kotlin.String?, traceparent: kotlin.String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<LinkedAccount> {
        // Trailing slashes are trimmed, so a base path ending in "/" joins with one separator
        val url = apiConfiguration.basePath.trimEnd('/') + "/linked-accounts"
        return try {
            val response = httpClient.request {
                url(url)
                header("Accept", "application/json")
                setBody(linkRequest)
                header("authorization", authorization)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", traceparent)
                headers {
                    apiConfiguration.customHeaders.forEach { (key, value) ->
                        remove(key)
                        append(key, value)
                    }
                }
                method = HttpMethod.Post
            }
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body< LinkedAccount >())
            } else {
                NetworkResult.Failure(NetworkError.Http(
                    code = response.status.value,
                    message = response.status.description,
                    body = response.bodyAsText().takeIf { it.isNotBlank() }
                ))
            }
        } catch (ex: ResponseException) {
            NetworkResult.Failure(NetworkError.Http(
                code = ex.response.status.value,
                message = ex.response.status.description,
                body = runCatching { ex.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            ))
        } catch (ex: IOException) {
            NetworkResult.Failure(NetworkError.Network(ex))
        } catch (ex: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(ex))
        } catch (ex: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(ex))
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(ex))
        }
    }
    /**
    * GET /linked-accounts/{id}
    * Read a linked account.
    * @param linkedAccountID Id of the linked account
    * @param authorization Value of the authorization header (optional)
    * @param xCandlePrivacyToken Value of the x-candle-privacy-token header (optional)
    * @param traceparent Value of the traceparent header (optional)
    * @param apiConfiguration Client configuration (base path and custom headers)
    */

    suspend fun getLinkedAccount(linkedAccountID: UUID, authorization: kotlin.String?, xCandlePrivacyToken: kotlin.String?, traceparent: kotlin.String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<LinkedAccount> {
        // Trailing slashes are trimmed, so a base path ending in "/" joins with one separator
        val url = apiConfiguration.basePath.trimEnd('/') + "/linked-accounts/$linkedAccountID"
        return try {
            val response = httpClient.request {
                url(url)
                header("Accept", "application/json")
                header("authorization", authorization)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", traceparent)
                headers {
                    apiConfiguration.customHeaders.forEach { (key, value) ->
                        remove(key)
                        append(key, value)
                    }
                }
                method = HttpMethod.Get
            }
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body< LinkedAccount >())
            } else {
                NetworkResult.Failure(NetworkError.Http(
                    code = response.status.value,
                    message = response.status.description,
                    body = response.bodyAsText().takeIf { it.isNotBlank() }
                ))
            }
        } catch (ex: ResponseException) {
            NetworkResult.Failure(NetworkError.Http(
                code = ex.response.status.value,
                message = ex.response.status.description,
                body = runCatching { ex.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            ))
        } catch (ex: IOException) {
            NetworkResult.Failure(NetworkError.Network(ex))
        } catch (ex: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(ex))
        } catch (ex: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(ex))
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(ex))
        }
    }
    /**
    * DELETE /linked-accounts/{id}
    * Delete a linked account.
    * @param linkedAccountID Id of the linked account
    * @param authorization Value of the authorization header (optional)
    * @param xCandlePrivacyToken Value of the x-candle-privacy-token header (optional)
    * @param traceparent Value of the traceparent header (optional)
    * @param apiConfiguration Client configuration (base path and custom headers)
    */

    suspend fun deleteLinkedAccount(linkedAccountID: UUID, authorization: kotlin.String?, xCandlePrivacyToken: kotlin.String?, traceparent: kotlin.String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<Unit> {
        // Trailing slashes are trimmed, so a base path ending in "/" joins with one separator
        val url = apiConfiguration.basePath.trimEnd('/') + "/linked-accounts/$linkedAccountID"
        return try {
            val response = httpClient.request {
                url(url)
                header("Accept", "application/json")
                header("authorization", authorization)
                header("x-candle-privacy-token", xCandlePrivacyToken)
                header("traceparent", traceparent)
                headers {
                    apiConfiguration.customHeaders.forEach { (key, value) ->
                        remove(key)
                        append(key, value)
                    }
                }
                method = HttpMethod.Delete
            }
            if (response.status.isSuccess()) {
                NetworkResult.Success(response.body< Unit >())
            } else {
                NetworkResult.Failure(NetworkError.Http(
                    code = response.status.value,
                    message = response.status.description,
                    body = response.bodyAsText().takeIf { it.isNotBlank() }
                ))
            }
        } catch (ex: ResponseException) {
            NetworkResult.Failure(NetworkError.Http(
                code = ex.response.status.value,
                message = ex.response.status.description,
                body = runCatching { ex.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            ))
        } catch (ex: IOException) {
            NetworkResult.Failure(NetworkError.Network(ex))
        } catch (ex: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(ex))
        } catch (ex: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(ex))
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(ex))
        }
    }

}
