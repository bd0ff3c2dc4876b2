/*
 * Identity provider a user signed in with.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UserIdentityProvider {
    @SerialName("apple")
    APPLE,
    @SerialName("google")
    GOOGLE,
}
