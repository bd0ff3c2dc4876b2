/*
 * Calls an HTTP API to list services or fetch one by ID, returning every outcome as a
 * NetworkResult instead of throwing. Each method sends a GET under the configured base path with
 * JSON Accept, app key and traceparent headers, then overlays the configuration's custom headers
 * through a companion helper. A success status decodes the body, any other status becomes an Http
 * failure carrying the response text, and thrown exceptions map to Network, Serialization or
 * Unknown failures. Cancellation is rethrown.
 */
package fi.rallanix.generated.http.client

import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException
import java.io.IOException
import java.util.concurrent.CancellationException

class ServicesClient(
    private val httpClient: HttpClient
) {
    /**
     * getServices
     *
     * @param xCandleAppKey App API key
     * @param traceparent W3C Trace Context propagation
     * @return List of Service
     */
    suspend fun getServices(xCandleAppKey: String?, traceparent: String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<List<Service>> {
        return try {
            val resp = httpClient.prepareRequest {
                url(apiConfiguration.basePath.trimEnd('/') + "/services")
                method = HttpMethod.Get
                header(HttpHeaders.Accept, "application/json")
                // A null key or traceparent adds no header, because Ktor's header() skips null
                // values.
                header("x-candle-app-key", xCandleAppKey)
                header("traceparent", traceparent)
                headers {
                    // This runs after the fixed headers, so a custom header with the same name,
                    // such as Accept, replaces the generated value instead of sitting beside it.
                    addConfigHeaders(apiConfiguration, this)
                }
            }.execute()
            if (resp.status.isSuccess()) {
                NetworkResult.Success(resp.body<List<Service>>())
            } else {
                val body = resp.bodyAsText()
                // A blank error body such as "" or "  " is stored as null, so callers only see
                // text that carries content.
                NetworkResult.Failure(NetworkError.Http(resp.status.value, resp.status.description, body.takeIf { it.isNotBlank() }))
            }
        } catch (e: ResponseException) {
            val status = e.response.status
            // Reading the body may fail once the response is consumed or broken, so runCatching
            // turns that into a null body instead of hiding the status.
            val body = runCatching { e.response.bodyAsText() }.getOrNull()
            NetworkResult.Failure(NetworkError.Http(status.value, status.description, body?.takeIf { it.isNotBlank() }))
        } catch (e: IOException) {
            NetworkResult.Failure(NetworkError.Network(e))
        } catch (e: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(e))
        }
    }

    /**
     * getService
     *
     * @param service Service ID
     * @param xCandleAppKey App API key
     * @param traceparent W3C Trace Context propagation
     * @return Service
     */
    suspend fun getService(service: ServiceID, xCandleAppKey: String?, traceparent: String?, apiConfiguration: ApiConfiguration = ApiConfiguration()): NetworkResult<Service> {
        return try {
            val resp = httpClient.prepareRequest {
                // The service ID is appended through its string form directly after "/services/".
                url(apiConfiguration.basePath.trimEnd('/') + "/services/" + service)
                method = HttpMethod.Get
                header(HttpHeaders.Accept, "application/json")
                header("x-candle-app-key", xCandleAppKey)
                header("traceparent", traceparent)
                headers {
                    // Same override order as in getServices: custom headers are applied last.
                    addServiceHeaders(apiConfiguration, this)
                }
            }.execute()
            if (resp.status.isSuccess()) {
                NetworkResult.Success(resp.body<Service>())
            } else {
                val body = resp.bodyAsText()
                NetworkResult.Failure(NetworkError.Http(resp.status.value, resp.status.description, body.takeIf { it.isNotBlank() }))
            }
        } catch (e: ResponseException) {
            val status = e.response.status
            val body = runCatching { e.response.bodyAsText() }.getOrNull()
            NetworkResult.Failure(NetworkError.Http(status.value, status.description, body?.takeIf { it.isNotBlank() }))
        } catch (e: IOException) {
            NetworkResult.Failure(NetworkError.Network(e))
        } catch (e: ContentConvertException) {
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: NoTransformationFoundException) {
            NetworkResult.Failure(NetworkError.Serialization(e))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            NetworkResult.Failure(NetworkError.Unknown(e))
        }
    }

    companion object {
        private fun addServiceHeaders(
            cfg: ApiConfiguration,
            headersBuilder: HeadersBuilder
        ) {
            // Removing before appending replaces every existing value under that name, so a header
            // already holding several values ends with exactly the configured one.
            cfg.customHeaders.forEach { (name, value) ->
                headersBuilder.remove(name)
                headersBuilder.append(name, value)
            }
        }

        /**
         * Applies custom headers from the API configuration over the generated operation headers.
         */
        private fun addConfigHeaders(
            cfg: ApiConfiguration,
            headersBuilder: HeadersBuilder
        ) {
            // For example, if customHeaders maps "traceparent" to a fixed value, any traceparent
            // passed to the operation is dropped in favour of it.
            cfg.customHeaders.forEach { (name, value) ->
                headersBuilder.remove(name)
                headersBuilder.append(name, value)
            }
        }
    }
}
