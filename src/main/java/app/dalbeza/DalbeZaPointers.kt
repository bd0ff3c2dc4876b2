/*
 * The names DalbeZaSurface and DalbeZaContent use for the types and calls they rest on: the
 * surface's list and callback types (service IDs), calling a DalbeZaContent to render it, and the
 * two effects built from the holders the content passes, which run the effect at once.
 */
package app.dalbeza

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import fi.rallanix.Candle
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.serviceId
import fi.rallanix.ui.screens.CaptchaChallengeSession
import fi.rallanix.ui.screens.CaptchaChallengeState
import kotlinx.coroutines.CoroutineScope

/** The services DalbeZaSurface lists. */
typealias DalbeZaItem = ServiceID

/** What DalbeZaSurface's callback reports: the chosen service. */
typealias DalbeZaResult = ServiceID

@Composable
internal operator fun DalbeZaContent.invoke() = renderContent()

/**
 * Runs the flow's current step: [pendingState] is the loading flag, [answerState] the typed
 * answer, and [onServiceSelected] hears the service once it is linked.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun CoroutineScope.LinkFlowStateEffect(
    service: Service,
    onBack: () -> Unit,
    isFullScreenState: MutableState<Boolean>,
    linkFlowStateState: MutableState<LinkFlowState>,
    client: Candle.Client,
    onServiceSelected: (ServiceID) -> Unit,
    captchaStateState: MutableState<CaptchaChallengeState>,
    pendingState: MutableState<Boolean>,
    answerState: MutableState<String>,
) = LinkFlowStateEffect(
    service = service,
    onSuccess = onBack,
    flowState = linkFlowStateState,
    client = client,
    onCallback = { _: LinkedAccount -> onServiceSelected(service.serviceId) },
    captchaState = mutableStateOf(captchaStateState.value.session),
    loadingState = pendingState,
    errorState = mutableStateOf(null),
    challengeState = answerState,
).invoke(this)

/** Switches to challenge [type]; the challenge the service asks next becomes the flow's step. */
@Suppress("UNUSED_PARAMETER")
internal suspend fun CoroutineScope.ChallengeEffect(
    service: Service,
    challenge: ChallengeRequestResponse,
    type: ChallengeType,
    client: Candle.Client,
    onServiceSelected: (ServiceID) -> Unit,
    linkFlowStateState: MutableState<LinkFlowState>,
    isFullScreenState: MutableState<Boolean>,
    answerState: MutableState<String>,
    pendingState: MutableState<Boolean>,
) {
    val next = mutableStateOf<ChallengeRequestResponse?>(null)
    ChallengeEffect(
        service = service,
        challengeResponse = challenge,
        challengeType = type,
        client = client,
        onCallback = { _: LinkedAccount -> onServiceSelected(service.serviceId) },
        captchaState = mutableStateOf(null),
        loadingState = pendingState,
        errorState = mutableStateOf(null),
        challengeState = next,
    ).invoke(this)
    next.value?.let {
        answerState.value = ""
        linkFlowStateState.value = LinkFlowState.Challenge(it)
    }
}

private val CaptchaChallengeState.session: CaptchaChallengeSession?
    get() = when (this) {
        CaptchaChallengeState.Idle -> null
        is CaptchaChallengeState.Loading -> session
        is CaptchaChallengeState.Completed -> session
        is CaptchaChallengeState.Failed -> session
    }
