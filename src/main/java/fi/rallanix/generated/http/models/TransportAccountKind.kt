/*
 * Kind of profile a transport account is.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TransportAccountKind {
    @SerialName("personal")
    PERSONAL,
    @SerialName("business")
    BUSINESS,
}
