/*
 * One header as a name and value string pair, serialized under those JSON keys.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HeaderParameter(
    @SerialName("name")
    val name: String,
    @SerialName("value")
    val value: String,
)
