/*
 * Bundles the link sheet's shared states, service id and flow state into a no-argument callback
 * that forwards the system back gesture to CandleDalbeZa.handleSystemBack. It only holds
 * references, so each call sees the states' values at that moment.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.screens.CandleDalbeZa
import fi.rallanix.ui.screens.CaptchaChallengeSession
import fi.rallanix.ui.screens.CaptchaChallengeState

class SystemBackHandler(
    private val onDismiss: () -> Unit,
    private val backState: MutableState<*>,
    private val dismissState: MutableState<*>,
    private val confirmState: MutableState<Boolean>,
    private val loadingState: MutableState<*>,
    private val serviceId: ServiceID,
    private val flowState: LinkFlowState,
    private val captchaState: CaptchaChallengeState,
    private val pendingState: MutableState<CaptchaChallengeSession?>,
    private val sessionState: MutableState<CaptchaChallengeSession?>,
    private val visibleState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val resultState: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        // The arguments are positional and several share the MutableState<*> type, so a swapped
        // pair would still compile; keep this order matching handleSystemBack's parameter list.
        CandleDalbeZa.handleSystemBack(
            onDismiss, backState, dismissState, confirmState, loadingState,
            serviceId, flowState, captchaState,
            pendingState, sessionState, visibleState,
            errorState, resultState
        )
    }
}
