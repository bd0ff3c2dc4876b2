/*
 * The link sheet's actions under the names the link screen in app.dalbeza calls them by:
 * CandleDalbeZa.* (its effect and handler classes) and DalbeZaActions.* (its content). The network
 * steps run LinkFlowSteps on that screen's own state holders; it passes some holders untyped, and
 * those hold what the steps expect.
 */
package fi.rallanix.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import fi.rallanix.Candle
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.LinkFlowState

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object CandleDalbeZa {
    /** Cancel: while [confirmState] says a link call runs, [dialogState] opens the confirmation. */
    fun dismissOrConfirm(onDismiss: () -> Unit, dialogState: MutableState<*>, confirmState: MutableState<Boolean>) {
        if (confirmState.value) (dialogState as MutableState<Boolean>).value = true else onDismiss()
    }

    /** System back goes the way of cancel. */
    fun handleSystemBack(
        onDismiss: () -> Unit,
        backState: MutableState<*>,
        dismissState: MutableState<*>,
        confirmState: MutableState<Boolean>,
        loadingState: MutableState<*>,
        serviceId: ServiceID,
        flowState: LinkFlowState,
        captchaState: CaptchaChallengeState,
        pendingState: MutableState<CaptchaChallengeSession?>,
        sessionState: MutableState<CaptchaChallengeSession?>,
        visibleState: MutableState<Boolean>,
        errorState: MutableState<String?>,
        resultState: MutableState<*>,
    ) = dismissOrConfirm(onDismiss, dismissState, confirmState)

    suspend fun linkAccount(
        client: Candle.Client,
        onCallback: Function1<*, *>,
        flowState: MutableState<LinkFlowState>,
        captchaState: MutableState<CaptchaChallengeSession?>,
        loadingState: MutableState<*>,
        errorState: MutableState<String?>,
        service: Service,
    ) = steps(client, onCallback, flowState, captchaState, loadingState, errorState, mutableStateOf("")).linkAccount(service)

    /** [challengeState] holds the typed answer. */
    suspend fun linkWithChallengeResponse(
        client: Candle.Client,
        onCallback: Function1<*, *>,
        flowState: MutableState<LinkFlowState>,
        loadingState: MutableState<*>,
        challengeState: MutableState<*>,
        errorState: MutableState<String?>,
        captchaState: MutableState<CaptchaChallengeSession?>,
        service: Service,
        challenge: ChallengeRequestResponse,
    ) = steps(client, onCallback, flowState, captchaState, loadingState, errorState, challengeState as MutableState<String>)
        .submitChallengeResponse(service, challenge)

    /** [challengeState] receives the challenge the service asks next. */
    suspend fun selectChallenge(
        client: Candle.Client,
        onCallback: Function1<*, *>,
        captchaState: MutableState<CaptchaChallengeSession?>,
        loadingState: MutableState<*>,
        errorState: MutableState<String?>,
        challengeState: MutableState<ChallengeRequestResponse?>,
        service: Service,
        challengeResponse: ChallengeRequestResponse,
        challengeType: ChallengeType,
    ) {
        val flowState = mutableStateOf<LinkFlowState>(LinkFlowState.Challenge(challengeResponse))
        steps(client, onCallback, flowState, captchaState, loadingState, errorState, mutableStateOf(""))
            .selectChallenge(service, challengeResponse, challengeType)
        (flowState.value as? LinkFlowState.Challenge)?.let { challengeState.value = it.challenge }
    }

    private fun steps(
        client: Candle.Client,
        onCallback: Function1<*, *>,
        flowState: MutableState<LinkFlowState>,
        captchaState: MutableState<CaptchaChallengeSession?>,
        loadingState: MutableState<*>,
        errorState: MutableState<String?>,
        answerState: MutableState<String>,
    ) = LinkFlowSteps(
        client,
        flowState,
        errorState,
        loadingState as MutableState<Boolean>,
        answerState,
        mutableStateOf(captchaState.value?.let(CaptchaChallengeState::Loading) ?: CaptchaChallengeState.Idle),
        onCallback as (LinkedAccount) -> Unit,
    )
}

object DalbeZaActions {
    /** Back in DalbeZaContent: the cancel rule, with [isFullScreenState] as the dialog. */
    fun handleBack(onDismiss: () -> Unit, isFullScreenState: MutableState<Boolean>, dismissState: MutableState<Boolean>) =
        CandleDalbeZa.dismissOrConfirm(onDismiss, isFullScreenState, dismissState)

    /** Puts every per-attempt holder back to its start, as the sheet's resetFlow does. */
    @Suppress("UNUSED_PARAMETER")
    fun resetState(
        linkFlowState: LinkFlowState,
        captchaState: CaptchaChallengeState?,
        linkFlowStateState: MutableState<LinkFlowState>,
        inputText: MutableState<String>,
        captchaStateState: MutableState<CaptchaChallengeState>,
        errorState: MutableState<String?>,
        pendingState: MutableState<Boolean>,
        isFullScreenState: MutableState<Boolean>,
        challengeResponseState: MutableState<ChallengeRequestResponse?>,
    ) {
        linkFlowStateState.value = linkFlowState
        inputText.value = ""
        captchaStateState.value = captchaState ?: CaptchaChallengeState.Idle
        errorState.value = null
        pendingState.value = false
        challengeResponseState.value = null
    }
}
