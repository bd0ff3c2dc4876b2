/*
 * app.dalbeza's detail screen for one service: LinkDetailContent draws the step (disclaimer,
 * challenge, success or error) with the same views as the link sheet, and below it the step's
 * button: Continue on the disclaimer, Done at the end, and Help when asked for.
 */
package fi.rallanix.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalbeza.HelpButtonText
import app.dalbeza.LinkDetailContent
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.components.CandlePrimaryButton
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.challengeCopy

/**
 * [inputText] and [onInputValueChange] hold the typed answer, [onSubmit] runs the step (start or
 * answer), [onFlowSubmit] closes a finished flow, [onChallengeResponse] switches challenge type.
 * The captcha view reports its callback URL itself, so the captcha callbacks go unused here.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LinkDetailScreen(
    service: Service,
    linkFlowState: LinkFlowState,
    linkUrl: String,
    isFullScreen: Boolean,
    h2Enabled: Boolean,
    showHelp: Boolean,
    inputText: String,
    captchaState: CaptchaChallengeState?,
    onInputValueChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onShowHelp: () -> Unit,
    onSubmit: () -> Unit,
    onFlowSubmit: () -> Unit,
    onChallengeResponse: (ChallengeRequestResponse, ChallengeType) -> Unit,
    onCaptchaCompleted: (String) -> Unit,
    onCaptchaFailed: () -> Unit,
    onCaptchaRetry: () -> Unit,
) {
    val challenge = (linkFlowState as? LinkFlowState.Challenge)?.challenge
    val copy = challenge?.let { challengeCopy(service, it.request) }
    val content = LinkDetailContent(
        sheetTitle = "",
        service = service,
        copy = copy,
        subtitle = copy?.description.orEmpty(),
        captchaState = captchaState ?: CaptchaChallengeState.Idle,
        onInput = {
            onInputValueChange(it)
            onSubmit()
        },
        onBack = onDismiss,
        onChallengeSelected = onChallengeResponse,
        onCodeChanged = onInputValueChange,
        onDismiss = onDismiss,
        onRetry = onCaptchaRetry,
    )
    Column(
        modifier = if (isFullScreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AnimatedContent(targetState = linkFlowState, modifier = Modifier.weight(1f, fill = false), label = "link-detail") { state ->
            with(content) { renderState(state) }
        }
        when (linkFlowState) {
            LinkFlowState.Disclaimer -> CandlePrimaryButton(title = "Continue", onClick = onSubmit)
            is LinkFlowState.Success, is LinkFlowState.Error -> CandlePrimaryButton(title = "Done", onClick = onFlowSubmit)
            is LinkFlowState.Challenge -> Unit
        }
        if (showHelp) {
            TextButton(onClick = onShowHelp) { with(HelpButtonText) { content() } }
        }
    }
}
