/*
 * Dispatches on the link flow's current step. The disclaimer step starts account linking. A
 * challenge step sends the response for that step's challenge. A finished flow calls onSuccess,
 * whether it succeeded or failed. The shared captcha, loading, error and challenge states are
 * handed by reference to the CandleDalbeZa calls.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.Candle
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.screens.CandleDalbeZa
import fi.rallanix.ui.screens.CaptchaChallengeSession
import kotlinx.coroutines.CoroutineScope

class LinkFlowStateEffect(
    private val service: Service,
    private val onSuccess: () -> Unit,
    private val flowState: MutableState<LinkFlowState>,
    private val client: Candle.Client,
    private val onCallback: Function1<*, *>,
    private val captchaState: MutableState<CaptchaChallengeSession?>,
    private val loadingState: MutableState<*>,
    private val errorState: MutableState<String?>,
    private val challengeState: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flow state is read once here, so a change made while the chosen call suspends does
        // not switch branches partway through.
        when (val currentState = flowState.value) {
            LinkFlowState.Disclaimer -> CandleDalbeZa.linkAccount(
                client, onCallback, flowState, captchaState,
                loadingState, errorState, service
            )
            is LinkFlowState.Challenge -> CandleDalbeZa.linkWithChallengeResponse(
                client, onCallback, flowState, loadingState,
                challengeState, errorState, captchaState,
                service, currentState.challenge
            )
            is LinkFlowState.Success, is LinkFlowState.Error -> onSuccess()
        }
    }
}
