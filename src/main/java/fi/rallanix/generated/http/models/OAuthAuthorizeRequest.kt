/*
 * Holds the body of an OAuth authorize request as eight string fields that kotlinx.serialization
 * maps to and from JSON keys with the same names.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only encryptedGrantPackage is optional and defaults to null when its key is absent; decoding
 * fails if any other key is missing.
 */
@Serializable
public data class OAuthAuthorizeRequest (
    @SerialName(value = "clientID")
    public val clientID: kotlin.String,
    @SerialName(value = "codeChallenge")
    public val codeChallenge: kotlin.String,
    @SerialName(value = "encryptedGrantPackage")
    public val encryptedGrantPackage: kotlin.String? = null,
    @SerialName(value = "grantPackagePublicKey")
    public val grantPackagePublicKey: kotlin.String,
    @SerialName(value = "identityToken")
    public val identityToken: kotlin.String,
    @SerialName(value = "nonce")
    public val nonce: kotlin.String,
    @SerialName(value = "redirectURI")
    public val redirectURI: kotlin.String,
    @SerialName(value = "state")
    public val state: kotlin.String
)
