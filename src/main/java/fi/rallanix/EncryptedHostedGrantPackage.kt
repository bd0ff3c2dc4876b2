/*
 * Serializable shape of an encrypted grant package; every field is a required string.
 */
package fi.rallanix

import kotlinx.serialization.Serializable

@Serializable
internal data class EncryptedHostedGrantPackage(
    val alg: String,
    val ciphertext: String,
    val encryptedKey: String,
    val iv: String,
)
