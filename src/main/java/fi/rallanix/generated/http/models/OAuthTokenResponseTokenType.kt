/*
 * Type of the tokens inside a token response's grant package.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OAuthTokenResponseTokenType {
    @SerialName("bearer")
    BEARER,
}
