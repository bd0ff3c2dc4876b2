/*
 * Wraps a single string that kotlinx serialization reads and writes under the key "value".
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Address (
    @SerialName(value = "value")
    val `value`: kotlin.String
)
