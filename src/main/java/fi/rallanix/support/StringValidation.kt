/*
 * Checks strings against fixed shapes: emails, +1 phone numbers, digit-only challenge codes, and
 * https URLs that carry a host.
 */
package fi.rallanix.support

import java.net.URI

object StringValidation {
    private val emailRegex = Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")
    /**
     * Requires +1 followed by exactly ten digits, so +15550001234 matches and 5550001234 does not.
     */
    private val usPhoneRegex = Regex("^\\+1\\d{10}$")
    private val challengeCodeRegex = Regex("^\\d+$")

    fun isValidEmail(value: String): Boolean = emailRegex.matches(value)

    fun isValidUsPhoneNumber(value: String): Boolean = usPhoneRegex.matches(value)

    fun isValidHttpsUrl(value: String): Boolean = try {
        val uri = URI(value)
        uri.scheme == "https" && !uri.host.isNullOrBlank()
    } catch (_: Throwable) {
        false
    }

    fun isValidChallengeCode(value: String): Boolean = challengeCodeRegex.matches(value)
}
