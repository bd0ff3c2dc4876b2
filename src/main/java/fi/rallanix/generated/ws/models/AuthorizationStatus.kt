/*
 * Whether the user has let the device share its financial data.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AuthorizationStatus {
    @SerialName("notDetermined")
    NOT_DETERMINED,
    @SerialName("denied")
    DENIED,
    @SerialName("authorized")
    AUTHORIZED,
}
