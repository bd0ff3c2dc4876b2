/*
 * Wraps two GET endpoints for asset accounts under linked accounts in a Ktor HttpClient and
 * returns every handled outcome as a NetworkResult instead of throwing. Each method builds its URL
 * from the per-call configuration's base path and sends an Accept header and three pass-through
 * headers. It then lets the configuration's custom headers take the place of any header with the
 * same name. A 2xx reply is decoded into the model type, and other statuses, client exceptions,
 * I/O errors and conversion errors each become their own NetworkError case, while coroutine
 * cancellation is rethrown.
 */
package fi.rallanix.generated.http.client

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

/**
 * Keeps only the injected client; base path and custom headers come from the apiConfiguration
 * argument of each call, which defaults to a new ApiConfiguration().
 */
public class LinkedAccountsAssetAccountsClient(
    public val httpClient: HttpClient,
) {
    /**
     * Fetches the asset-account list, optionally narrowed by the two query filters; a null filter
     * is left out of the URL.
     */
    public suspend fun getLinkedAccountsAssetAccounts(
        linkedAccountIDs: String? = null,
        assetKind: String? = null,
        authorization: String?,
        xCandlePrivacyToken: String?,
        traceparent: String?,
        apiConfiguration: fi.rallanix.generated.http.client.ApiConfiguration = fi.rallanix.generated.http.client.ApiConfiguration(),
    ): fi.rallanix.generated.http.client.NetworkResult<fi.rallanix.generated.http.models.AssetAccountsResponse> {
        val basePath = apiConfiguration.basePath.trimEnd('/')
        val url = buildString {
            append(basePath)
            append("/linked-accounts/asset-accounts")
            // Parameters are added in a fixed order; e.g. only assetKind = "x" gives
            // ".../asset-accounts?assetKind=x".
            val queryParams = mutableListOf<String>()
            linkedAccountIDs?.let { queryParams.add("linkedAccountIDs=$it") }
            assetKind?.let { queryParams.add("assetKind=$it") }
            // With both filters null no "?" is written at all.
            if (queryParams.isNotEmpty()) {
                append("?")
                append(queryParams.joinToString("&"))
            }
        }

        return try {
            val response = httpClient.get(url) {
                header("Accept", "application/json")
        // Ktor's header() skips null values, so a null argument sends no header instead of an
        // empty one.
        header("authorization", authorization)
        header("x-candle-privacy-token", xCandlePrivacyToken)
        header("traceparent", traceparent)

                // Custom headers are applied last; removing first makes a configured value
                // replace, not duplicate, one set above, e.g. a custom "traceparent" wins over the
                // argument.
                headers {
                    apiConfiguration.customHeaders.forEach { (name, value) ->
                        remove(name)
                        append(name, value)
                    }
                }
            }

            // Non-2xx statuses arrive here only when the client does not throw on them; otherwise
            // they come through the ResponseException branch below.
            if (response.status.isSuccess()) {
                fi.rallanix.generated.http.client.NetworkResult.Success(response.body<fi.rallanix.generated.http.models.AssetAccountsResponse>())
            } else {
                // A blank error body is reported as null, so callers can test for absence instead
                // of emptiness.
                val errorBody = response.bodyAsText()
                fi.rallanix.generated.http.client.NetworkResult.Failure(
                    fi.rallanix.generated.http.client.NetworkError.Http(
                        status = response.status.value,
                        statusText = response.status.description,
                        errorBody = errorBody.ifBlank { null },
                    ),
                )
            }
        } catch (responseException: io.ktor.client.plugins.ResponseException) {
            val errorStatus = responseException.response.status
            // Reading the body of a failed response can itself fail; runCatching keeps the HTTP
            // status as the reported error and drops the body.
            val errorBody = runCatching { responseException.response.bodyAsText() }.getOrNull()
            fi.rallanix.generated.http.client.NetworkResult.Failure(
                fi.rallanix.generated.http.client.NetworkError.Http(
                    status = errorStatus.value,
                    statusText = errorStatus.description,
                    errorBody = errorBody?.ifBlank { null },
                ),
            )
        } catch (networkError: java.io.IOException) {
            // Transport failures that surface as IOException are kept apart from HTTP status
            // errors.
            fi.rallanix.generated.http.client.NetworkResult.Failure(fi.rallanix.generated.http.client.NetworkError.Network(networkError))
        } catch (conversionError: io.ktor.serialization.ContentConvertException) {
            // Both conversion exception types map to Serialization, so a 2xx reply that can't be
            // decoded is not reported as a network fault.
            fi.rallanix.generated.http.client.NetworkResult.Failure(fi.rallanix.generated.http.client.NetworkError.Serialization(conversionError))
        } catch (conversionError: io.ktor.client.call.NoTransformationFoundException) {
            fi.rallanix.generated.http.client.NetworkResult.Failure(fi.rallanix.generated.http.client.NetworkError.Serialization(conversionError))
        } catch (cancellation: kotlinx.coroutines.CancellationException) {
            // Cancellation must propagate for structured concurrency; this clause has to come
            // before catch Exception, or cancellation would be turned into Unknown.
            throw cancellation
        } catch (throwable: Exception) {
            // Only Exception subclasses are wrapped; other Throwables such as Error still
            // propagate.
            fi.rallanix.generated.http.client.NetworkResult.Failure(fi.rallanix.generated.http.client.NetworkError.Unknown(throwable))
        }
    }
    /**
     * Fetches one asset account addressed entirely by path segments, with no query string; the
     * request and outcome mapping follow the list method above.
     */
    public suspend fun getLinkedAccountAssetAccount(
        linkedAccountID: java.util.UUID,
        assetKind: String,
        serviceAccountID: String,
        authorization: String?,
        xCandlePrivacyToken: String?,
        traceparent: String?,
        apiConfiguration: fi.rallanix.generated.http.client.ApiConfiguration = fi.rallanix.generated.http.client.ApiConfiguration(),
    ): fi.rallanix.generated.http.client.NetworkResult<fi.rallanix.generated.http.models.AssetAccount> {
        val basePath = apiConfiguration.basePath.trimEnd('/')
        val url = buildString {
            append(basePath)
            append("/linked-accounts/")
            // The UUID is written through toString(), and assetKind and serviceAccountID are
            // inserted as given, e.g. ".../linked-accounts/<uuid>/asset-accounts/<kind>/<id>".
            append(linkedAccountID)
            append("/asset-accounts/")
            append(assetKind)
            append("/")
            append(serviceAccountID)
        }

        return try {
            val response = httpClient.get(url) {
                header("Accept", "application/json")
        header("authorization", authorization)
        header("x-candle-privacy-token", xCandlePrivacyToken)
        header("traceparent", traceparent)

                headers {
                    apiConfiguration.customHeaders.forEach { (name, value) ->
                        remove(name)
                        append(name, value)
                    }
                }
            }

            if (response.status.isSuccess()) {
                // The body is decoded as a single AssetAccount rather than the list response type.
                fi.rallanix.generated.http.client.NetworkResult.Success(response.body<fi.rallanix.generated.http.models.AssetAccount>())
            } else {
                val errorBody = response.bodyAsText()
                fi.rallanix.generated.http.client.NetworkResult.Failure(
                    fi.rallanix.generated.http.client.NetworkError.Http(
                        status = response.status.value,
                        statusText = response.status.description,
                        errorBody = errorBody.ifBlank { null },
                    ),
                )
            }
        } catch (responseException: io.ktor.client.plugins.ResponseException) {
            val errorStatus = responseException.response.status
            // A failure while reading the body yields a null errorBody; the HTTP status is still
            // reported.
            val errorBody = runCatching { responseException.response.bodyAsText() }.getOrNull()
            fi.rallanix.generated.http.client.NetworkResult.Failure(
                fi.rallanix.generated.http.client.NetworkError.Http(
                    status = errorStatus.value,
                    statusText = errorStatus.description,
                    errorBody = errorBody?.ifBlank { null },
                ),
            )
        } catch (networkError: java.io.IOException) {
            fi.rallanix.generated.http.client.NetworkResult.Failure(fi.rallanix.generated.http.client.NetworkError.Network(networkError))
        } catch (conversionError: io.ktor.serialization.ContentConvertException) {
            fi.rallanix.generated.http.client.NetworkResult.Failure(fi.rallanix.generated.http.client.NetworkError.Serialization(conversionError))
        } catch (conversionError: io.ktor.client.call.NoTransformationFoundException) {
            fi.rallanix.generated.http.client.NetworkResult.Failure(fi.rallanix.generated.http.client.NetworkError.Serialization(conversionError))
        } catch (cancellation: kotlinx.coroutines.CancellationException) {
            // Rethrown for the same reason as in the list method, so callers can cancel the
            // request.
            throw cancellation
        } catch (throwable: Exception) {
            fi.rallanix.generated.http.client.NetworkResult.Failure(fi.rallanix.generated.http.client.NetworkError.Unknown(throwable))
        }
    }
}
