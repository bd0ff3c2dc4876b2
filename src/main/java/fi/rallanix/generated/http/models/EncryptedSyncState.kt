/*
 * Whether a user's encrypted sync is set up.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EncryptedSyncState {
    @SerialName("enabled")
    ENABLED,
    @SerialName("disabled")
    DISABLED,
}
