/*
 * Stores string values under a service and account pair, and lists every entry of one service.
 */
package fi.rallanix.security

interface SecureStore {
    fun put(service: String, account: String, value: String)

    fun get(service: String, account: String): String?

    fun remove(service: String, account: String): Boolean

    fun getAll(service: String): Map<String, String>
}
