/*
 * Identifies a service that accounts can be linked from. An enum rather than an inline class, so
 * Java code can call the suspend functions that take it.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * toString gives the wire value, so the ID can be put into a request path as it is.
 */
@Serializable
enum class ServiceID(val value: String) {
    @SerialName("sandbox")
    SANDBOX("sandbox"),
    ;

    override fun toString(): String = value
}
