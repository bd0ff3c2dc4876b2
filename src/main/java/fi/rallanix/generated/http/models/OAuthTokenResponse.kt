/*
 * Serializable model pairing an encrypted grant package with a token type.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so both must be present when decoding.
 */
@Serializable
data class OAuthTokenResponse(
    @SerialName("encryptedGrantPackage")
    val encryptedGrantPackage: String,
    @SerialName("tokenType")
    val tokenType: OAuthTokenResponseTokenType,
)
