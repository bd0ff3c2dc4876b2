/*
 * Shows an account-linking flow, either as a full-screen box or a modal bottom sheet. The user
 * picks a service, sees a disclaimer, answers zero or more challenges, and ends on a success or
 * error screen. Session state lives in remembered Compose state keyed on `visible` and the
 * selected service's ordinal, so hiding the sheet or switching service rebuilds it. The three
 * network steps run on the composition's coroutine scope against the shared client; each sets
 * `isLoading` around its call and sends any `LinkAccountError` to `handleLinkError`. Back, cancel,
 * sheet dismissal and the confirmation dialogs drawn after the content all go through `handleBack`
 * and `handleCancel`.
 */
package fi.rallanix.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fi.rallanix.Candle
import fi.rallanix.client.LinkAccountOutcome
import fi.rallanix.errors.LinkAccountError
import fi.rallanix.generated.http.models.BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeResponseRequest
import fi.rallanix.generated.http.models.ChallengeSelectionRequest
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.LinkStartRequest
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.NotFoundUserOrServiceAccountOrChallengeErrorResponseKind
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.PresentationStyle
import fi.rallanix.ui.models.UiError
import fi.rallanix.ui.models.UnrecoverableLinkError
import fi.rallanix.ui.models.linkErrorTitle
import fi.rallanix.ui.models.serviceId
import fi.rallanix.ui.models.value
import fi.rallanix.ui.models.unrecoverableLinkMessage
import kotlinx.coroutines.launch

/**
 * `onDismiss` is the only way out: cancel, back, a sheet dismiss request and the confirmation
 * dialogs all end there. `onLinked` runs once per `Linked` outcome, before the Success screen is
 * shown. `enabled` and `input` are used only by the automatic start on the Disclaimer step.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CandleDalbeZa(
    title: String?,
    visible: Boolean,
    serviceId: ServiceID?,
    preferredServiceId: ServiceID?,
    initialFlowState: LinkFlowState?,
    initialInput: String?,
    autoSubmit: Boolean,
    services: List<Service>?,
    captchaState: CaptchaChallengeState?,
    background: Color,
    presentationStyle: PresentationStyle,
    cornerRadius: Dp,
    dismissible: Boolean,
    options: List<ServiceID>?,
    onDismiss: () -> Unit,
    enabled: Boolean,
    onLinked: (LinkedAccount) -> Unit,
) {
    // `runCatching` turns any failure to reach the shared client into null. Every network path
    // then reports an error state when it finds null instead of throwing during composition. With
    // no keys, the lookup happens once while this composable stays in composition.
    val client = remember {
        runCatching { Candle.Client.shared }.getOrNull()
    }
    // Scope for the suspend link steps; its coroutines are cancelled when this composable leaves
    // composition.
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    val uriHandler = LocalUriHandler.current
    // Skipping the half-expanded state makes `show()` open the sheet fully in one step.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val resolvedTitle = title ?: "Candle"
    // Selected service, preferring `preferredServiceId` over `serviceId`.
    var selectedServiceId by remember(visible, serviceId?.ordinal, preferredServiceId?.ordinal) {
        mutableStateOf(preferredServiceId ?: serviceId)
    }

    // Keyed on the selected service, so picking service B after backing out of A starts B at
    // `initialFlowState`, or at Disclaimer when that is null.
    val flowStateHolder = remember(visible, selectedServiceId?.ordinal, initialFlowState) {
        mutableStateOf<LinkFlowState>(initialFlowState ?: LinkFlowState.Disclaimer)
    }
    var flowState by flowStateHolder
    // Not keyed on the service, so the caller's input carries over when the user switches
    // services.
    var input by remember(visible, initialInput) { mutableStateOf(initialInput) }
    val challengeResponseHolder = remember(visible, selectedServiceId?.ordinal) { mutableStateOf("") }
    var challengeResponse by challengeResponseHolder
    // Starts as `autoSubmit`. While it is true, cancel and back show the "Hide" confirmation
    // instead of closing, until a link call finishes or the flow is reset.
    val isLoadingHolder = remember(visible, selectedServiceId?.ordinal, autoSubmit) {
        mutableStateOf(autoSubmit)
    }
    var isLoading by isLoadingHolder
    // A URL waiting to be opened; the effect further down opens it and clears it.
    var externalUrl by remember(visible, selectedServiceId?.ordinal) { mutableStateOf<String?>(null) }
    // Non-null means the error alert is showing over the current step; the flow state itself stays
    // as it is.
    val errorMessageHolder = remember(visible, selectedServiceId?.ordinal) { mutableStateOf<String?>(null) }
    var errorMessage by errorMessageHolder
    var showCancelDialog by remember(visible, selectedServiceId?.ordinal) { mutableStateOf(false) }
    var showResetDialog by remember(visible, selectedServiceId?.ordinal) { mutableStateOf(false) }
    // A counter used only as a `LaunchedEffect` key. Raising it re-runs the catalog fetch for a
    // retry.
    var serviceCatalogVersion by remember(visible) { mutableStateOf(0) }
    // Kept as a `State` object rather than a delegate so the effect and the content can both reach
    // `.value`. It is Ready at once when the caller passes `services`.
    val serviceCatalogState = remember(visible, services) {
        mutableStateOf<ServiceCatalogState>(if (services != null) ServiceCatalogState.Ready(services) else ServiceCatalogState.Loading)
    }
    // Captcha progress for the current attempt, restored from `captchaState` on every reopen or
    // service change.
    val captchaProgressHolder = remember(visible, selectedServiceId?.ordinal, captchaState) {
        mutableStateOf(captchaState ?: CaptchaChallengeState.Idle)
    }
    var captchaProgress by captchaProgressHolder

    // `Color.Unspecified` means the caller set no color, so the theme background is used.
    val sheetBackground = if (background == Color.Unspecified) {
        MaterialTheme.colorScheme.background
    } else {
        background
    }

    // Full screen draws square edges; the sheet rounds only its two top corners by `cornerRadius`.
    val shape: Shape = if (presentationStyle == PresentationStyle.FullScreen) {
        RectangleShape
    } else {
        RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
    }

    // While linking is in progress, dismissing asks for confirmation first.
    val handleCancel = {
        if (isLoading) {
            showCancelDialog = true
        } else {
            onDismiss()
        }
        Unit
    }

    // Restores every per-attempt field but leaves `selectedServiceId`, `input` and the catalog
    // alone. Callers that want to return to the chooser set the selection to null before calling
    // it. It also closes the reset dialog, since it is the confirm path from there.
    fun resetFlow() {
        flowState = initialFlowState ?: LinkFlowState.Disclaimer
        challengeResponse = ""
        captchaProgress = captchaState ?: CaptchaChallengeState.Idle
        externalUrl = null
        errorMessage = null
        isLoading = false
        showResetDialog = false
    }

    // Back returns to service selection unless the sheet was opened for a fixed service.
    val handleBack = {
        if (isLoading) {
            showCancelDialog = true
        } else if (selectedServiceId == null) {
            onDismiss()
        } else {
            // The Challenge step asks before abandoning progress. The other steps go back
            // directly. For example, with `serviceId` null and an Error shown for service B, back
            // clears the selection and resets, so the chooser appears. With a fixed `serviceId`,
            // back dismisses the sheet instead.
            when (flowState) {
                is LinkFlowState.Challenge -> showResetDialog = true
                LinkFlowState.Disclaimer,
                is LinkFlowState.Success,
                is LinkFlowState.Error,
                -> {
                    if (serviceId == null) {
                        selectedServiceId = null
                        resetFlow()
                    } else {
                        onDismiss()
                    }
                }
            }
        }
        Unit
    }

    // Catches system back whenever this is composed, so back never falls through to the host while
    // the flow is on screen.
    BackHandler(
        enabled = true,
        onBack = handleBack,
    )

    // Re-runs when visibility, the caller's list or the retry counter changes. A list from the
    // caller always wins, and nothing is fetched then.
    LaunchedEffect(visible, services, serviceCatalogVersion) {
        // A hidden sheet does not fetch, so the catalog is not requested until it is shown.
        if (!visible) return@LaunchedEffect
        services?.let {
            serviceCatalogState.value = ServiceCatalogState.Ready(it)
            return@LaunchedEffect
        }
        serviceCatalogState.value = ServiceCatalogState.Loading
        try {
            // With no client, the call is skipped and `catalog` stays null. That leads to the
            // not-initialized error state below.
            val catalog = client?.services()
            if (catalog != null) {
                // A sheet that cannot be dismissed, with options and no selection, picks for the
                // user. For example, options [X, Y] with only Y in the catalog selects Y. If no
                // option matches, the selection stays null and the chooser is shown.
                if (!dismissible && options != null && selectedServiceId == null) {
                    selectedServiceId = options.firstOrNull { option -> catalog.any { it.serviceId == option } }
                }
                serviceCatalogState.value = ServiceCatalogState.Ready(catalog)
            } else {
                serviceCatalogState.value = ServiceCatalogState.Error("Candle SDK is not initialized.")
            }
        } catch (t: Throwable) {
            // Any failure becomes an Error state using the exception message or the fallback text;
            // the chooser's retry raises `serviceCatalogVersion` to run this again.
            serviceCatalogState.value = ServiceCatalogState.Error(t.message ?: "Failed to load supported services.")
        }
    }
    LaunchedEffect(flowState, initialFlowState, captchaState) {
        // When the caller gave no initial flow state, the captcha holder follows `captchaState` on
        // every flow change except during a challenge. This keeps captcha progress from being
        // overwritten while the user is answering.
        if (initialFlowState == null && flowState !is LinkFlowState.Challenge) {
            captchaProgress = captchaState ?: CaptchaChallengeState.Idle
        }
    }
    // Copied to a local val so the null check smart-casts and the effect key is a stable `String`.
    val pendingUrl = externalUrl
    if (pendingUrl != null) {
        // Runs once for each distinct URL. Clearing `externalUrl` afterwards removes this effect,
        // so the same URL can be opened again later.
        LaunchedEffect(pendingUrl) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            uriHandler.openUri(pendingUrl)
            externalUrl = null
        }
    }

    // The network steps and their error handling run on the same holders, in LinkFlowSteps.
    val steps = LinkFlowSteps(client, flowStateHolder, errorMessageHolder, isLoadingHolder, challengeResponseHolder, captchaProgressHolder, onLinked)
    suspend fun linkAccount(service: Service) = steps.linkAccount(service)
    suspend fun submitChallengeResponse(service: Service, response: ChallengeRequestResponse) = steps.submitChallengeResponse(service, response)
    suspend fun selectChallenge(service: Service, challenge: ChallengeRequestResponse, type: ChallengeType) = steps.selectChallenge(service, challenge, type)

    // The same content is used by both presentation styles, so the flow and layout match; only the
    // outer container differs.
    val sheetContent: (@Composable () -> Unit) = {
        Box(
            modifier = Modifier
                .background(sheetBackground, shape)
                .padding(horizontal = 18.dp, vertical = 14.dp)
                .then(
                    if (presentationStyle == PresentationStyle.FullScreen) {
                        Modifier
                            .fillMaxSize()
                    } else {
                        Modifier
                            .fillMaxWidth()
                    },
                ),
        ) {
            Column(
                modifier = if (presentationStyle == PresentationStyle.FullScreen) {
                    Modifier.fillMaxSize()
                } else {
                    Modifier.fillMaxWidth()
                },
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                SheetHeader(title = resolvedTitle, onCancel = handleCancel)

                // With no selection, the chooser is shown. Retrying clears the alert and raises
                // the version to refetch. Selecting a service restarts at Disclaimer with an empty
                // answer.
                when (val currentServiceId = selectedServiceId) {
                    null -> ChooseService(
                        services = options,
                        serviceCatalogState = serviceCatalogState.value,
                        needsSelection = dismissible,
                        retryServiceCatalog = {
                            errorMessage = null
                            serviceCatalogVersion += 1
                        },
                        selectService = { service ->
                            selectedServiceId = service.serviceId
                            errorMessage = null
                            flowState = LinkFlowState.Disclaimer
                            challengeResponse = ""
                        },
                        onDismiss = handleCancel,
                    )

                    else -> {
                        // Looks up the full `Service` in the catalog. While the catalog is Loading
                        // or Error, or the id is not in it, only the header is shown.
                        val selectedService = (serviceCatalogState.value as? ServiceCatalogState.Ready)
                            ?.catalog
                            ?.firstOrNull { it.serviceId == currentServiceId }
                        if (selectedService != null) {
                            when (val currentFlowState = flowState) {
                                LinkFlowState.Disclaimer -> {
                                    DisclaimerView(title, selectedService)
                                    // Given a lambda that launches `linkAccount` on the
                                    // composition scope, so the request outlives recompositions
                                    // but not this composable.
                                    AutoStartLinking(
                                        enabled = enabled,
                                        isLoading = isLoading,
                                        input = input,
                                        startLinking = {
                                            scope.launch { linkAccount(selectedService) }
                                        },
                                    )
                                }

                                is LinkFlowState.Challenge -> ChallengeCard(
                                    service = selectedService,
                                    challenge = currentFlowState.value,
                                    answer = challengeResponse,
                                    onAnswerChange = { challengeResponse = it },
                                    captchaState = captchaProgress,
                                    isLoading = isLoading,
                                    onPrimaryAction = handleCancel,
                                    onOpenUri = {
                                        externalUrl = it
                                    },
                                    onSubmit = {
                                        scope.launch { submitChallengeResponse(selectedService, it) }
                                    },
                                    onSelectChallenge = { type ->
                                        scope.launch {
                                            // `currentFlowState` is captured when this content is
                                            // composed, so the selection refers to the challenge
                                            // the user is looking at.
                                            selectChallenge(selectedService, currentFlowState.value, type)
                                        }
                                    },
                                )

                                is LinkFlowState.Success -> LinkSuccessContent(
                                    service = selectedService,
                                    linkedAccount = currentFlowState.value,
                                    onDone = handleCancel,
                                )

                                is LinkFlowState.Error -> LinkErrorContent(
                                    service = selectedService,
                                    error = currentFlowState.error,
                                    onPrimaryAction = handleCancel,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Full screen draws inline in a box. Every other style goes in a modal bottom sheet.
    when (presentationStyle) {
        PresentationStyle.FullScreen -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(sheetBackground),
                contentAlignment = Alignment.TopStart,
            ) {
                sheetContent()
            }
        }

        else -> {
            // Opens the sheet once, when this branch enters composition.
            LaunchedEffect(Unit) { sheetState.show() }
            // The container is transparent and has no drag handle, so `sheetContent`'s own
            // background and shape are what appear. Swipe and scrim dismissals go through
            // `handleBack`, just like system back; the sheet has hidden itself by then, so it is
            // shown again for the step or dialog that stays.
            ModalBottomSheet(
                onDismissRequest = { handleBack(); scope.launch { sheetState.show() } },
                sheetState = sheetState,
                containerColor = Color.Transparent,
                scrimColor = Color.Black.copy(alpha = 0.35f),
                tonalElevation = 0.dp,
                dragHandle = null,
            ) {
                sheetContent()
            }
        }
    }

    // The dialogs are placed after the content so they draw above it. Confirming "Hide" clears
    // `isLoading` before calling `onDismiss`.
    if (showCancelDialog) {
        AlertDialog(
            onDismissRequest = { showCancelDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showCancelDialog = false
                    isLoading = false
                    onDismiss()
                }) {
                    Text("Hide")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showCancelDialog = false
                }) {
                    Text("Keep Open")
                }
            },
            title = { Text("Hide Candle") },
            text = { Text("Are you sure you want to hide this dialog?") },
        )
    }

    // Confirming follows `handleBack`'s non-challenge path: with no fixed service it returns to
    // the chooser and resets; otherwise it dismisses.
    if (showResetDialog) {
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showResetDialog = false
                    if (serviceId == null) {
                        selectedServiceId = null
                        resetFlow()
                    } else {
                        onDismiss()
                    }
                }) {
                    Text("Yes")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showResetDialog = false
                }) {
                    Text("No")
                }
            },
            title = { Text("Cancel Linking") },
            text = { Text("Are you sure you want to cancel linking?") },
        )
    }

    // Both buttons and an outside tap just clear `errorMessage`. The flow state is untouched, so
    // the user returns to the same step to try again.
    if (errorMessage != null) {
        AlertDialog(
            onDismissRequest = { errorMessage = null },
            confirmButton = {
                TextButton(onClick = { errorMessage = null }) {
                    Text("OK")
                }
            },
            dismissButton = {
                TextButton(onClick = { errorMessage = null }) {
                    Text("Close")
                }
            },
            title = { Text("Error") },
            text = { Text(errorMessage.orEmpty()) },
        )
    }
}
