/*
 * Holds a latitude and longitude pair as exact BigDecimal values, serialized under matching JSON
 * keys.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Coordinates(
    @SerialName("latitude")
    @Contextual
    val latitude: BigDecimal,
    @SerialName("longitude")
    @Contextual
    val longitude: BigDecimal,
)
