/*
 * Part of the backend replacement (the real backend can't be had here): the hosted sign-in's crypto.
 * It checks a PKCE S256 code verifier and seals a grant package to the caller's RSA public key
 * (RSA-OAEP-256 wraps a fresh AES-256 key; AES-GCM encrypts the package JSON, tag appended).
 */
package stubs

import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

internal object GrantPackageCrypto {
    const val ALG = "RSA-OAEP-256+A256GCM"
    private val random = SecureRandom()

    /** base64 (standard) of an X.509/SPKI RSA public key, or null when it is not one. */
    fun parsePublicKey(base64: String): PublicKey? = runCatching {
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(base64)))
    }.getOrNull()

    /** codeChallenge == base64url-no-padding(SHA-256(codeVerifier)). */
    fun verifierMatches(codeVerifier: String, codeChallenge: String): Boolean {
        val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest) == codeChallenge
    }

    /** The fields of EncryptedHostedGrantPackage (alg, ciphertext, encryptedKey, iv), all base64 but alg. */
    fun seal(plaintext: ByteArray, publicKey: PublicKey): Map<String, String> {
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256, random) }.generateKey()
        val iv = ByteArray(12).also(random::nextBytes)
        val aes = Cipher.getInstance("AES/GCM/NoPadding")
        aes.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
        val rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        rsa.init(
            Cipher.ENCRYPT_MODE,
            publicKey,
            OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT),
        )
        val b64 = Base64.getEncoder()
        return mapOf(
            "alg" to ALG,
            "ciphertext" to b64.encodeToString(aes.doFinal(plaintext)),
            "encryptedKey" to b64.encodeToString(rsa.doFinal(aesKey.encoded)),
            "iv" to b64.encodeToString(iv),
        )
    }
}
