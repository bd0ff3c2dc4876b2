/*
 * Holds a challenge's page URL, callback URL prefix and reloadToken, compared by value.
 */
package fi.rallanix.ui.screens

public data class CaptchaChallengeSession(
    val challengeUrl: String,
    val callbackUrlPrefix: String,
    val reloadToken: Int,
)
