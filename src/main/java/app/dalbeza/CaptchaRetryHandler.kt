/*
 * Restarts the captcha for the current challenge step. It builds a fresh session from the captcha
 * request's challenge URL and callback prefix and sets it as Loading.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.generated.http.models.ChallengeCaptchaRequest
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.screens.CaptchaChallengeSession
import fi.rallanix.ui.screens.CaptchaChallengeState
import kotlin.random.Random

class CaptchaRetryHandler(
    private val flowState: MutableState<LinkFlowState>,
    private val captchaState: MutableState<CaptchaChallengeState>,
) : () -> Unit {
    override fun invoke() {
        // Outside a Challenge step the captcha state is not touched.
        val challenge = (flowState.value as? LinkFlowState.Challenge)?.challenge ?: return
        val request = challenge.challengeRequest as? ChallengeCaptchaRequest
        captchaState.value = request?.let {
            CaptchaChallengeState.Loading(
                CaptchaChallengeSession(
                    challengeUrl = it.challengeURL,
                    callbackUrlPrefix = it.callbackURLPrefix,
                    reloadToken = Random.nextInt()
                )
            )
        } ?: CaptchaChallengeState.Idle
    }
}
