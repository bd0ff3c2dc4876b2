/*
 * State of a linked account as listed next to its assets or trades.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LinkedAccountStatusRefState {
    @SerialName("active")
    ACTIVE,
    @SerialName("inactive")
    INACTIVE,
}
