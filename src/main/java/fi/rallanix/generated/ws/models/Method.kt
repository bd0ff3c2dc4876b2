/*
 * HTTP method of a directed network request.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * value is the method name as OkHttp and the wire spell it.
 */
@Serializable
enum class Method(val value: String) {
    @SerialName("GET")
    GET("GET"),
    @SerialName("HEAD")
    HEAD("HEAD"),
    @SerialName("POST")
    POST("POST"),
    @SerialName("PUT")
    PUT("PUT"),
    @SerialName("PATCH")
    PATCH("PATCH"),
    @SerialName("DELETE")
    DELETE("DELETE"),
    @SerialName("OPTIONS")
    OPTIONS("OPTIONS"),
}
