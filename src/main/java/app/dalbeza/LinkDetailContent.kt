/*
 * Chooses what the link sheet body shows for each LinkFlowState and lays it out in one scrolling
 * column. Disclaimer, success and error states map to fixed views. A challenge state goes to
 * ChallengeView with the held callbacks, except a terms challenge, which ends at an error view.
 * The class keeps no state of its own, and the scroll position is remembered across recompositions
 * of renderState.
 */
package app.dalbeza

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeTermsRequest
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.models.ChallengeCopy
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.linkErrorTitle
import fi.rallanix.ui.models.linkSuccessTitle
import fi.rallanix.ui.models.parseColor
import fi.rallanix.ui.models.termsChallengeMessage
import fi.rallanix.ui.screens.CaptchaChallengeState
import fi.rallanix.ui.screens.ChallengeView
import fi.rallanix.ui.screens.DisclaimerView
import fi.rallanix.ui.screens.TerminalStateView
import fi.rallanix.ui.theme.CandleTokens

/**
 * Callbacks pass through unchanged, except onChallengeSelected, which is bound to the current
 * challenge response before it is handed on.
 */
class LinkDetailContent(
    private val sheetTitle: String,
    private val service: Service,
    private val copy: ChallengeCopy?,
    private val subtitle: String,
    private val captchaState: CaptchaChallengeState,
    private val onInput: (String) -> Unit,
    private val onBack: () -> Unit,
    private val onChallengeSelected: (ChallengeRequestResponse, ChallengeType) -> Unit,
    private val onCodeChanged: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
) {
    /**
     * This is an extension on AnimatedContentScope, so it can only be called where such a scope is
     * the receiver, such as inside an AnimatedContent content block.
     */
    @Composable
    fun AnimatedContentScope.renderState(state: LinkFlowState) {

        // The whole body scrolls, so content taller than the sheet stays reachable in every state.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            when (state) {
                LinkFlowState.Disclaimer -> {
                    DisclaimerView(sheetTitle, service)
                }

                is LinkFlowState.Challenge -> {
                    // A terms challenge is never shown as an input form. It always ends at an
                    // error view that uses the service's own terms message, whether or not copy is
                    // present.
                    if (state.challenge.request is ChallengeTermsRequest) {
                        TerminalStateView(
                            title = service.linkErrorTitle(),
                            supportingText = service.termsChallengeMessage(),
                            icon = Icons.Default.Close,
                            iconTint = CandleTokens.error
                        )
                    } else {
                        // When copy is null, no challenge view is drawn and this state shows an
                        // empty column. The selection lambda captures state.challenge, so the
                        // chosen type is reported together with the response that offered it.
                        copy?.let { challengeCopy ->
                            ChallengeView(
                                service = service,
                                challenge = state.challenge,
                                copy = challengeCopy,
                                subtitle = subtitle,
                                captchaState = captchaState,
                                onInput = onInput,
                                onBack = onBack,
                                onChallengeSelected = { type ->
                                    onChallengeSelected(state.challenge, type)
                                },
                                onCodeChanged = onCodeChanged,
                                onDismiss = onDismiss,
                                onRetry = onRetry
                            )
                        }
                    }
                }

                is LinkFlowState.Success -> {
                    // The check icon uses the service's accent colour, converted from its stored
                    // form by parseColor.
                    TerminalStateView(
                        title = service.linkSuccessTitle(),
                        supportingText = null,
                        icon = Icons.Default.Check,
                        iconTint = parseColor(service.accentColor)
                    )
                }

                is LinkFlowState.Error -> {
                    // The title and message come directly from the state's error, unlike the terms
                    // case, which builds its text from the service.
                    TerminalStateView(
                        title = state.error.title,
                        supportingText = state.error.message,
                        icon = Icons.Default.Close,
                        iconTint = CandleTokens.error
                    )
                }
            }
        }
    }
}
