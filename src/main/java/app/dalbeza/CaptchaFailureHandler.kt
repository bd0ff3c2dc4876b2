/*
 * Moves any captcha state that carries a session to Failed, keeping the session so that a later
 * matching callback URL can still complete it.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.ui.screens.CaptchaChallengeState

class CaptchaFailureHandler(
    private val captchaState: MutableState<CaptchaChallengeState>,
) : () -> Unit {
    override fun invoke() {
        val session = when (val current = captchaState.value) {
            is CaptchaChallengeState.Loading -> current.session
            is CaptchaChallengeState.Completed -> current.session
            is CaptchaChallengeState.Failed -> current.session
            // Idle is left unchanged, since there is no session to attach to a failure.
            CaptchaChallengeState.Idle -> null
        } ?: return
        captchaState.value = CaptchaChallengeState.Failed(session)
    }
}
