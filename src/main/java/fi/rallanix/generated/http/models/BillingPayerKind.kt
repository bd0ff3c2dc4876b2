/*
 * Who pays for a user's usage: the user or the app.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BillingPayerKind {
    @SerialName("user")
    USER,
    @SerialName("app")
    APP,
}
