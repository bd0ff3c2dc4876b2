/*
 * Serializable model whose properties map one-to-one onto same-named JSON keys.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only clientSecret may be absent when decoding, falling back to null; a missing other field fails
 * decoding.
 */
@Serializable
data class OAuthTokenRequest(
    @SerialName("authorizationCode")
    val authorizationCode: String,
    @SerialName("clientSecret")
    val clientSecret: String? = null,
    @SerialName("codeVerifier")
    val codeVerifier: String,
    @SerialName("encryptedGrantPackage")
    val encryptedGrantPackage: String,
    @SerialName("redirectURI")
    val redirectURI: String,
    @SerialName("clientID")
    val clientID: String,
)
