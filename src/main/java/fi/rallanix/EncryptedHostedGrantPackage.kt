/*
 * Serializable shape of an encrypted grant package; every field is a required string.
 */
package fi.rallanix

import kotlinx.serialization.Serializable

@Serializable
data class EncryptedHostedGrantPackage(
    val algorithm: String,
    val ciphertext: String,
    val encryptedKey: String,
    val iv: String,
)
