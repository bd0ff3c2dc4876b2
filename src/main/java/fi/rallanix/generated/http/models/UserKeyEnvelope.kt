/*
 * Serializable record pairing an encrypted user privacy key string with its key generation number,
 * credential ID and wrapping salt; serial names match the property names.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserKeyEnvelope(
    @SerialName("privacyKeyGeneration")
    val privacyKeyGeneration: Int,
    @SerialName("credentialID")
    val credentialID: String,
    @SerialName("wrappingSalt")
    val wrappingSalt: String,
    @SerialName("encryptedUserPrivacyKey")
    val encryptedUserPrivacyKey: String,
)
