/*
 * Holds an account and routing number pair, serializable with kotlinx.serialization.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
data class WireDetails (
    val accountNumber: String,
    val routingNumber: String
) {
    companion object
}
