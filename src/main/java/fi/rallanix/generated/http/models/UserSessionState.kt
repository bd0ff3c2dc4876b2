/*
 * Serializable session snapshot holding the identity provider, encrypted sync state, privacy key
 * generation and WebAuthn user handle; the two nested types need their own serializers for this
 * class to compile.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserSessionState(
    @SerialName("identityProvider")
    val identityProvider: UserIdentityProvider,
    @SerialName("encryptedSyncState")
    val encryptedSyncState: EncryptedSyncState,
    @SerialName("privacyKeyGeneration")
    val privacyKeyGeneration: Int,
    @SerialName("webauthnUserHandle")
    val webauthnUserHandle: String,
)
