/*
 * Bundles the same thirteen values as SystemBackHandler into a no-argument callback and forwards
 * each invocation to CandleDalbeZa.handleSystemBack. Values are read when it runs, not when it
 * is built.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.screens.CandleDalbeZa
import fi.rallanix.ui.screens.CaptchaChallengeSession
import fi.rallanix.ui.screens.CaptchaChallengeState

class SystemBackCallback(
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
        // Several arguments share the MutableState<*> type, so the compiler cannot catch a swapped
        // pair; this order has to track handleSystemBack's parameters.
        CandleDalbeZa.handleSystemBack(
            onDismiss, backState, dismissState, confirmState, loadingState,
            serviceId, flowState, captchaState,
            pendingState, sessionState, visibleState,
            errorState, resultState
        )
    }
}
