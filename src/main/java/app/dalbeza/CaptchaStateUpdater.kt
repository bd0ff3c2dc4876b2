/*
 * Derives the captcha challenge state from the link flow state held in flowSnapshot. A Challenge
 * carrying a captcha request starts a Loading session built from that request's URLs. Every other
 * flow state resets the captcha state to Idle.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.generated.http.models.ChallengeCaptchaRequest
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.screens.CaptchaChallengeSession
import fi.rallanix.ui.screens.CaptchaChallengeState
import kotlin.random.Random

object CaptchaStateUpdater {
    fun update(previousCaptchaState: CaptchaChallengeState?, flowState: LinkFlowState, flowSnapshot: MutableState<LinkFlowState>, captchaState: MutableState<CaptchaChallengeState?>) {
        // Keeps the existing captcha state while the flow state is unchanged.
        if (previousCaptchaState != null && flowState == flowSnapshot.value) return
        // The branch reads flowSnapshot, not the flowState argument. Each new session gets a fresh
        // random reloadToken, so sessions built from the same URLs still differ in that field.
        captchaState.value = when (val currentFlowState = flowSnapshot.value) {
            is LinkFlowState.Challenge -> (currentFlowState.challenge.request as? ChallengeCaptchaRequest)?.let { request ->
                CaptchaChallengeState.Loading(
                    CaptchaChallengeSession(
                        challengeUrl = request.challengeURL,
                        callbackUrlPrefix = request.callbackURLPrefix,
                        reloadToken = Random.nextInt()
                    )
                )
            } ?: CaptchaChallengeState.Idle
            // These states, like challenges whose request is not a captcha request, set the
            // captcha state to Idle.
            LinkFlowState.Disclaimer, is LinkFlowState.Success, is LinkFlowState.Error -> CaptchaChallengeState.Idle
        }
    }
}
