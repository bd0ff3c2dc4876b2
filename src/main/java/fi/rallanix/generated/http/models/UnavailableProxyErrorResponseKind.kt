/*
 * Kind of an error reply saying the proxy to the service is unavailable.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UnavailableProxyErrorResponseKind {
    @SerialName("unavailable_proxy")
    UNAVAILABLE_PROXY,
}
