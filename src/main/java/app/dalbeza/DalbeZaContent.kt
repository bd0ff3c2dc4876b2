/*
 * Renders the link sheet by picking one of four screens from the catalog state: a loading view, a
 * catalog error view, the searchable service list, or the detail screen for the selected service.
 * The detail branch falls back to an unsupported-service error when the catalog has no details for
 * the selection. All state lives in MutableState holders passed in through the constructor;
 * renderContent reads their values to choose and fill a screen, and the callbacks it builds write
 * back into those same holders, which triggers the next recomposition. Each callback is wrapped in
 * remember, keyed on what it captures, so screens get the same lambda instance across
 * recompositions and read current values only when invoked. The private companion holds the write
 * logic, and its two launch helpers start work in the supplied coroutine scope so that callbacks
 * return at once.
 */
package app.dalbeza

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import fi.rallanix.Candle
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.PresentationStyle
import fi.rallanix.ui.models.details
import fi.rallanix.ui.models.requestedServices
import fi.rallanix.ui.models.response
import fi.rallanix.ui.screens.CaptchaChallengeState
import fi.rallanix.ui.screens.LinkDetailScreen
import fi.rallanix.ui.screens.DalbeZaActions
import fi.rallanix.ui.screens.ServiceCatalogErrorView
import fi.rallanix.ui.screens.ServiceCatalogLoadingView
import fi.rallanix.ui.screens.ServiceCatalogState
import fi.rallanix.ui.screens.ServiceListScreen
import fi.rallanix.ui.screens.getHelpUrl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds state and dispatches to the appropriate screen composable for the
 * link sheet content, keeping callback references stable through [remember].
 */
internal class DalbeZaContent(
    private val presentationStyle: PresentationStyle,
    private val isFullScreenState: MutableState<Boolean>,
    private val dismissState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val retryCounter: MutableState<Int>,
    private val requestedServices: List<ServiceID>,
    private val includeAllServices: Boolean,
    private val searchQuery: MutableState<String>,
    private val selectedServiceId: MutableState<ServiceID?>,
    private val linkFlowState: MutableState<LinkFlowState>,
    private val initialFlowState: LinkFlowState,
    private val inputText: MutableState<String>,
    private val captchaState: MutableState<CaptchaChallengeState>,
    private val captchaChallenge: CaptchaChallengeState?,
    private val errorState: MutableState<String?>,
    private val pendingState: MutableState<Boolean>,
    private val challengeResponseState: MutableState<ChallengeRequestResponse?>,
    private val linkUrl: String,
    private val showHelp: Boolean,
    private val scope: CoroutineScope,
    private val client: Candle.Client,
    private val onServiceSelected: (ServiceID) -> Unit,
    private val initialServiceId: ServiceID?,
    private val catalogState: MutableState<ServiceCatalogState>,
) {

    /**
     * Reading catalogState.value here subscribes this call to the catalog state, so any change
     * recomposes it and may switch branches. Inside Ready, selectedServiceId.value decides between
     * the list and the details, so writing that holder is how the other callbacks navigate.
     */
    @Composable
    fun renderContent() {
        when (val state = catalogState.value) {
            ServiceCatalogState.Loading -> {
                // The layout flag comes from the fixed presentationStyle; isFullScreenState is a
                // separate mutable flag that is handed only to the back handler.
                val isFullScreen = presentationStyle == PresentationStyle.FullScreen
                // Keyed on the three holders it wraps, so the handler object is built once and
                // reused until one of them is replaced by a new instance.
                val loadingOnBack = remember(isFullScreenState, dismissState, onDismiss) {
                    DismissOrConfirmHandler(
                        onDismiss = onDismiss,
                        dialogState = isFullScreenState,
                        confirmState = dismissState
                    )
                }
                ServiceCatalogLoadingView(
                    isFullScreen = isFullScreen,
                    onBack = loadingOnBack
                )
            }

            is ServiceCatalogState.Error -> {
                val errorMessage = state.message
                val errorIsFullScreen = presentationStyle == PresentationStyle.FullScreen
                // Back from the error view goes through DalbeZaActions.handleBack with the same
                // holders the loading view uses, here as a plain lambda rather than a handler
                // object.
                val onRetryDismiss = remember(isFullScreenState, dismissState, onDismiss) {
                    {
                        DalbeZaActions.handleBack(
                            onDismiss = onDismiss,
                            isFullScreenState = isFullScreenState,
                            dismissState = dismissState
                        )
                    }
                }
                // Retry only raises retryCounter by one, for example from 2 to 3; this file starts
                // no catalog load itself.
                val onRetry = remember(retryCounter) {
                    {
                        incrementRetryCounter(retryCounter)
                    }
                }
                ServiceCatalogErrorView(
                    message = errorMessage,
                    isFullScreen = errorIsFullScreen,
                    onDismiss = onRetryDismiss,
                    onRetry = onRetry
                )
            }

            is ServiceCatalogState.Ready -> {
                val catalog = state.catalog
                // A snapshot taken during this composition; null means no service has been picked
                // yet, so the list is shown.
                val currentSelectedId = selectedServiceId.value

                if (currentSelectedId == null) {
                    // The visible list is derived on every recomposition from the catalog, the
                    // fixed requested IDs and the includeAll flag; the search query goes to the
                    // list screen separately and is not applied here.
                    val services = requestedServices(
                        catalog = catalog,
                        requested = requestedServices,
                        includeAll = includeAllServices
                    )
                    val currentSearchQuery = searchQuery.value
                    // Keyed only on the searchQuery holder, so typing changes the value without
                    // rebuilding the lambda, while each keystroke still recomposes because
                    // currentSearchQuery was read above.
                    val onSearchQueryChange = remember(searchQuery) {
                        { newQuery: String ->
                            setSearchText(searchQuery, newQuery)
                        }
                    }
                    val listOnBack = remember(isFullScreenState, dismissState, onDismiss) {
                        {
                            DalbeZaActions.handleBack(
                                onDismiss = onDismiss,
                                isFullScreenState = isFullScreenState,
                                dismissState = dismissState
                            )
                        }
                    }
                    val listIsFullScreen = presentationStyle == PresentationStyle.FullScreen
                    // The key list covers every holder and initial value the selection captures;
                    // since initialFlowState and captchaChallenge are plain values, a new instance
                    // of either yields a fresh lambda that resets to the new initial values.
                    val onServiceSelect = remember(
                        selectedServiceId,
                        linkFlowState,
                        initialFlowState,
                        inputText,
                        captchaState,
                        captchaChallenge,
                        errorState,
                        pendingState,
                        isFullScreenState,
                        challengeResponseState
                    ) {
                        { serviceId: ServiceID ->
                            selectService(
                                selectedServiceId = selectedServiceId,
                                initialLinkFlowState = initialFlowState,
                                initialCaptchaState = captchaChallenge,
                                linkFlowState = linkFlowState,
                                inputText = inputText,
                                captchaState = captchaState,
                                errorState = errorState,
                                pendingState = pendingState,
                                isFullScreenState = isFullScreenState,
                                challengeResponseState = challengeResponseState,
                                serviceId = serviceId
                            )
                        }
                    }

                    ServiceListScreen(
                        services = services,
                        searchQuery = currentSearchQuery,
                        onSearchQueryChange = onSearchQueryChange,
                        onDismiss = listOnBack,
                        isFullScreen = listIsFullScreen,
                        onServiceSelected = onServiceSelect
                    )
                    // Ends renderContent after the list, so the detail code below runs only with a
                    // non-null selection.
                    return
                }

                // details returns null when the catalog has no entry for the selected ID; the run
                // block then shows an unsupported-service error, and because run is inline its
                // return leaves renderContent itself.
                val service = details(catalog, currentSelectedId)
                    ?: run {
                        val unsupportedOnBack = remember(isFullScreenState, dismissState, onDismiss) {
                            {
                                DalbeZaActions.handleBack(
                                    onDismiss = onDismiss,
                                    isFullScreenState = isFullScreenState,
                                    dismissState = dismissState
                                )
                            }
                        }
                        // Uses the same retryCounter as the catalog error view; selectedServiceId
                        // keeps its value, so if the catalog is Ready again without that ID, this
                        // same error is shown again.
                        val onRetry = remember(retryCounter) {
                            {
                                incrementRetryCounter(retryCounter)
                            }
                        }
                        val unsupportedIsFullScreen =
                            presentationStyle == PresentationStyle.FullScreen
                        ServiceCatalogErrorView(
                            message = "The requested service is not supported.",
                            isFullScreen = unsupportedIsFullScreen,
                            onDismiss = unsupportedOnBack,
                            onRetry = onRetry
                        )
                        return
                    }

                // These values are read from state during composition, so a change to any of them
                // recomposes the detail screen; the callbacks below instead read the holders when
                // they fire.
                val flowState = linkFlowState.value
                val detailsIsFullScreen = presentationStyle == PresentationStyle.FullScreen
                // The current value of isFullScreenState is what LinkDetailScreen receives as
                // h2Enabled, kept apart from the fixed style passed as isFullScreen.
                val isFullScreen = isFullScreenState.value
                val input = inputText.value
                val captcha = captchaState.value
                val onInputValueChange = remember(inputText) {
                    { newInput: String ->
                        setInputText(inputText, newInput)
                    }
                }
                // Back from the details uses DismissOrConfirmCallback, built from the same three
                // holders as the loading view's handler.
                val detailsOnBack = remember(isFullScreenState, dismissState, onDismiss) {
                    DismissOrConfirmCallback(
                        onDismiss = onDismiss,
                        dialogState = isFullScreenState,
                        confirmState = dismissState
                    )
                }
                // Help writes into errorState rather than a holder of its own; updateHelpUrl
                // decides the value.
                val onShowHelp = remember(errorState, linkFlowState) {
                    {
                        updateHelpUrl(linkFlowState, errorState)
                    }
                }
                // The keys include service, so moving to another service yields a new lambda that
                // loads the right one; the callback itself only launches a coroutine and returns.
                val onSubmit = remember(
                    scope,
                    service,
                    linkFlowState,
                    client,
                    onServiceSelected,
                    isFullScreenState,
                    inputText,
                    pendingState,
                    captchaState,
                    onDismiss
                ) {
                    {
                        launchServiceLoad(
                            scope = scope,
                            service = service,
                            onBack = onDismiss,
                            flow = linkFlowState,
                            client = client,
                            onSelected = onServiceSelected,
                            visible = isFullScreenState,
                            input = inputText,
                            pending = pendingState,
                            captchaState = captchaState
                        )
                    }
                }
                // Passes initialServiceId as currentSelectedId, so the choice in
                // onFlowStateChanged between going back to the list and dismissing depends on how
                // the sheet was opened, not on the service picked from the list.
                val onFlowSubmit = remember(
                    initialServiceId,
                    onDismiss,
                    linkFlowState,
                    isFullScreenState,
                    dismissState,
                    selectedServiceId,
                    initialFlowState,
                    captchaChallenge,
                    inputText,
                    captchaState,
                    errorState,
                    pendingState,
                    challengeResponseState
                ) {
                    {
                        onFlowStateChanged(
                            currentSelectedId = initialServiceId,
                            onDismiss = onDismiss,
                            linkFlowState = linkFlowState,
                            isFullScreenState = isFullScreenState,
                            dismissState = dismissState,
                            selectedServiceId = selectedServiceId,
                            initialLinkFlowState = initialFlowState,
                            initialCaptchaState = captchaChallenge,
                            inputText = inputText,
                            captchaState = captchaState,
                            errorState = errorState,
                            pendingState = pendingState,
                            challengeResponseState = challengeResponseState
                        )
                    }
                }
                // The challenge and its type arrive from the detail screen at call time and are
                // forwarded unchanged; unlike onSubmit, captchaState is not handed on here.
                val onChallengeResponse = remember(
                    scope,
                    service,
                    client,
                    onServiceSelected,
                    linkFlowState,
                    isFullScreenState,
                    inputText,
                    pendingState
                ) {
                    { challenge: ChallengeRequestResponse, type: ChallengeType ->
                        launchChallengeSubmit(
                            scope = scope,
                            service = service,
                            client = client,
                            onSelected = onServiceSelected,
                            flow = linkFlowState,
                            visible = isFullScreenState,
                            input = inputText,
                            pending = pendingState,
                            challenge = challenge,
                            type = type
                        )
                    }
                }
                // The captcha handlers are objects built only from the holders they need and kept
                // until those holders change; the retry handler also receives linkFlowState.
                val onCaptchaCompleted = remember(captchaState) {
                    CaptchaCaptureHandler(captchaState = captchaState)
                }
                val onCaptchaFailed = remember(captchaState) {
                    CaptchaFailureHandler(captchaState = captchaState)
                }
                val onCaptchaRetry = remember(linkFlowState, captchaState) {
                    CaptchaRetryHandler(
                        flowState = linkFlowState,
                        captchaState = captchaState
                    )
                }
                LinkDetailScreen(
                    service = service,
                    linkFlowState = flowState,
                    linkUrl = linkUrl,
                    isFullScreen = detailsIsFullScreen,
                    h2Enabled = isFullScreen,
                    showHelp = showHelp,
                    inputText = input,
                    captchaState = captcha,
                    onInputValueChange = onInputValueChange,
                    onDismiss = detailsOnBack,
                    onShowHelp = onShowHelp,
                    onSubmit = onSubmit,
                    onFlowSubmit = onFlowSubmit,
                    onChallengeResponse = onChallengeResponse,
                    onCaptchaCompleted = onCaptchaCompleted,
                    onCaptchaFailed = onCaptchaFailed,
                    onCaptchaRetry = onCaptchaRetry
                )
            }
        }
    }

    /**
     * Helpers that act only on the holders and values passed in as arguments, so each callback's
     * effect is fixed by what it hands over.
     */
    private companion object {
        private fun incrementCounter(state: MutableState<Int>) {
            state.value += 1
        }

        private fun setSearchText(state: MutableState<String>, value: String) {
            state.value = value
        }

        private fun setInputText(state: MutableState<String>, value: String) {
            state.value = value
        }

        /**
         * Delegates to incrementCounter, so each retry raises the counter by exactly one; past
         * Int.MAX_VALUE it wraps to Int.MIN_VALUE, as plain Kotlin Int addition does.
         */
        private fun incrementRetryCounter(state: MutableState<Int>) {
            incrementCounter(state)
        }

        /**
         * Sets the new selection, then hands every per-service holder to
         * DalbeZaActions.resetState together with the initial flow and captcha values captured
         * when this object was built.
         */
        private fun selectService(
            selectedServiceId: MutableState<ServiceID?>,
            initialLinkFlowState: LinkFlowState,
            initialCaptchaState: CaptchaChallengeState?,
            linkFlowState: MutableState<LinkFlowState>,
            inputText: MutableState<String>,
            captchaState: MutableState<CaptchaChallengeState>,
            errorState: MutableState<String?>,
            pendingState: MutableState<Boolean>,
            isFullScreenState: MutableState<Boolean>,
            challengeResponseState: MutableState<ChallengeRequestResponse?>,
            serviceId: ServiceID,
        ) {
            // This write makes selectedServiceId non-null, so the next recomposition leaves the
            // list branch and shows the detail screen.
            selectedServiceId.value = serviceId
            DalbeZaActions.resetState(
                linkFlowState = initialLinkFlowState,
                captchaState = initialCaptchaState,
                linkFlowStateState = linkFlowState,
                inputText = inputText,
                captchaStateState = captchaState,
                errorState = errorState,
                pendingState = pendingState,
                isFullScreenState = isFullScreenState,
                challengeResponseState = challengeResponseState
            )
        }

        private fun updateHelpUrl(
            linkFlowState: MutableState<LinkFlowState>,
            helpUrlState: MutableState<String?>,
        ) {
            // Only a Challenge state can yield a URL, and the response, its request and getHelpUrl
            // may each end in null. Any other state, such as Disclaimer, writes null and clears
            // whatever was there before.
            val currentState = linkFlowState.value
            helpUrlState.value =
                if (currentState is LinkFlowState.Challenge) {
                    currentState.response?.request?.getHelpUrl()
                } else {
                    null
                }
        }

        private fun onFlowStateChanged(
            currentSelectedId: ServiceID?,
            onDismiss: () -> Unit,
            linkFlowState: MutableState<LinkFlowState>,
            isFullScreenState: MutableState<Boolean>,
            dismissState: MutableState<Boolean>,
            selectedServiceId: MutableState<ServiceID?>,
            initialLinkFlowState: LinkFlowState,
            initialCaptchaState: CaptchaChallengeState?,
            inputText: MutableState<String>,
            captchaState: MutableState<CaptchaChallengeState>,
            errorState: MutableState<String?>,
            pendingState: MutableState<Boolean>,
            challengeResponseState: MutableState<ChallengeRequestResponse?>,
        ) {
            // The branch is chosen by the flow state read when the callback fires, not by the
            // value seen during composition.
            when (linkFlowState.value) {
                // Disclaimer and Challenge use the shared back handling, the same as the other
                // back buttons.
                LinkFlowState.Disclaimer,
                is LinkFlowState.Challenge -> {
                    DalbeZaActions.handleBack(
                        onDismiss = onDismiss,
                        isFullScreenState = isFullScreenState,
                        dismissState = dismissState
                    )
                }

                is LinkFlowState.Success,
                is LinkFlowState.Error -> {
                    // Without an initial service, clearing the selection and resetting sends the
                    // user back to the list on the next recomposition; for example, after Success
                    // on a service picked from the list, the list appears again. With an initial
                    // service, only onDismiss runs and no state is reset here.
                    if (currentSelectedId == null) {
                        selectedServiceId.value = null
                        DalbeZaActions.resetState(
                            linkFlowState = initialLinkFlowState,
                            captchaState = initialCaptchaState,
                            linkFlowStateState = linkFlowState,
                            inputText = inputText,
                            captchaStateState = captchaState,
                            errorState = errorState,
                            pendingState = pendingState,
                            isFullScreenState = isFullScreenState,
                            challengeResponseState = challengeResponseState
                        )
                    } else {
                        onDismiss()
                    }
                }
            }
        }

        /**
         * Starts the load in scope and returns at once, so cancelling scope also cancels a load in
         * flight. The names are mapped onto LinkFlowStateEffect's own, with visible becoming
         * isFullScreenState and input becoming answerState.
         */
        private fun launchServiceLoad(
            scope: CoroutineScope,
            service: Service,
            onBack: () -> Unit,
            flow: MutableState<LinkFlowState>,
            client: Candle.Client,
            onSelected: (ServiceID) -> Unit,
            visible: MutableState<Boolean>,
            input: MutableState<String>,
            captchaState: MutableState<CaptchaChallengeState>,
            pending: MutableState<Boolean>,
        ) {
            scope.launch {
                LinkFlowStateEffect(
                    service = service,
                    onBack = onBack,
                    isFullScreenState = visible,
                    linkFlowStateState = flow,
                    client = client,
                    onServiceSelected = onSelected,
                    captchaStateState = captchaState,
                    pendingState = pending,
                    answerState = input
                )
            }
        }

        /**
         * Same pattern as launchServiceLoad, applied to a challenge answer; each call launches its
         * own coroutine, so repeated calls are not merged here.
         */
        private fun launchChallengeSubmit(
            scope: CoroutineScope,
            service: Service,
            client: Candle.Client,
            onSelected: (ServiceID) -> Unit,
            flow: MutableState<LinkFlowState>,
            visible: MutableState<Boolean>,
            input: MutableState<String>,
            pending: MutableState<Boolean>,
            challenge: ChallengeRequestResponse,
            type: ChallengeType,
        ) {
            scope.launch {
                ChallengeEffect(
                    service = service,
                    challenge = challenge,
                    type = type,
                    client = client,
                    onServiceSelected = onSelected,
                    linkFlowStateState = flow,
                    isFullScreenState = visible,
                    answerState = input,
                    pendingState = pending
                )
            }
        }
    }
}
