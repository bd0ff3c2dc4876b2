/*
 * Kind of the bank account behind ACH details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ACHAccountKind {
    @SerialName("checking")
    CHECKING,
    @SerialName("savings")
    SAVINGS,
}
