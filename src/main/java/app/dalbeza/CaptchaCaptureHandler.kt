/*
 * Marks the captcha completed with an incoming URL when that URL matches the current session's
 * callback prefix.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.ui.screens.CaptchaChallengeState
import fi.rallanix.ui.screens.matchesCaptchaCallbackUrl

class CaptchaCaptureHandler(
    private val captchaState: MutableState<CaptchaChallengeState>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        val session = when (val current = captchaState.value) {
            is CaptchaChallengeState.Loading -> current.session
            is CaptchaChallengeState.Failed -> current.session
            is CaptchaChallengeState.Completed -> current.session
            // Idle has no session, so the URL is dropped. Failed and Completed sessions can still
            // be completed again by a matching URL.
            CaptchaChallengeState.Idle -> null
        } ?: return
        if (value.matchesCaptchaCallbackUrl(session.callbackUrlPrefix)) {
            captchaState.value = CaptchaChallengeState.Completed(session, value)
        }
    }
}
