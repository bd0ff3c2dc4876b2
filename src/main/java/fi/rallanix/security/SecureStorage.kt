/*
 * Implements the store on encrypted shared preferences, where the file's keys and values are both
 * encrypted. Each service and account pair is flattened into one preference key, and listing a
 * service splits those keys apart again.
 */
package fi.rallanix.security

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SecureStorage(context: Context) : SecureStore {

    private val preferences: SharedPreferences =
        EncryptedSharedPreferences.create(
            context,
            "fi.rallanix.secure.storage",
            MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )

    /**
     * Joins the pair with "::", so service "auth" and account "token" give the key "auth::token".
     */
    private fun composeKey(service: String, account: String): String = "$service::$account"

    override fun put(service: String, account: String, value: String) {
        // The write is queued with apply, so it returns before the value reaches disk.
        preferences.edit().putString(composeKey(service, account), value).apply()
    }

    override fun get(service: String, account: String): String? =
        preferences.getString(composeKey(service, account), null)

    override fun remove(service: String, account: String): Boolean {
        val key = composeKey(service, account)
        // Checking before removing makes the result report whether an entry existed, not whether
        // the removal has been written.
        val existed = preferences.contains(key)
        preferences.edit().remove(key).apply()
        return existed
    }

    override fun getAll(service: String): Map<String, String> {
        val prefix = "$service::"
        return preferences.all
            .filterKeys { it.startsWith(prefix) }
            .mapNotNull { (key, value) ->
                val plainAccount = key.removePrefix(prefix)
                // Any non-string value stored under the prefix is dropped instead of failing the
                // whole listing.
                val sensitiveValue = value as? String ?: return@mapNotNull null
                plainAccount to sensitiveValue
            }
            .toMap()
    }
}
