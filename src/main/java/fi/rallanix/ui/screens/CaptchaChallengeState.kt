/*
 * Idle carries no session, while every other state keeps the CaptchaChallengeSession it belongs
 * to, so a callback or failure stays tied to that session.
 */
package fi.rallanix.ui.screens

/** Progress of a CAPTCHA challenge shown in a WebView. */
public sealed interface CaptchaChallengeState {
    public data object Idle : CaptchaChallengeState

    public data class Loading(
        val session: CaptchaChallengeSession,
    ) : CaptchaChallengeState

    public data class Completed(
        val session: CaptchaChallengeSession,
        val callbackUrl: String,
    ) : CaptchaChallengeState

    public data class Failed(
        val session: CaptchaChallengeSession,
    ) : CaptchaChallengeState
}
