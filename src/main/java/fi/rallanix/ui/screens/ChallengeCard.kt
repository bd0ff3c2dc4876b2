/*
 * The challenge step: the copy for the challenge on screen, the answer field (or the captcha's
 * WebView), Submit, the action that opens where the code was sent, and under Help the other
 * challenge types to switch to (ChallengeOptionsContent). ChallengeCard is the link sheet's call;
 * ChallengeView is the same view as app.dalbeza's LinkDetailContent calls it, keeping the typed
 * answer itself.
 */
package fi.rallanix.ui.screens

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.dalbeza.CaptchaCaptureHandler
import app.dalbeza.CaptchaFailureHandler
import app.dalbeza.CaptchaRetryHandler
import app.dalbeza.ChallengeOptionsContent
import app.dalbeza.HelpButtonText
import fi.rallanix.generated.http.models.ChallengeCaptchaRequest
import fi.rallanix.generated.http.models.ChallengeCardNumberRequest
import fi.rallanix.generated.http.models.ChallengeCodeAppRequest
import fi.rallanix.generated.http.models.ChallengeCodeCallRequest
import fi.rallanix.generated.http.models.ChallengeCodeEmailRequest
import fi.rallanix.generated.http.models.ChallengeCodeSMSRequest
import fi.rallanix.generated.http.models.ChallengeEmailAddressRequest
import fi.rallanix.generated.http.models.ChallengeLinkRequest
import fi.rallanix.generated.http.models.ChallengePasscodeRequest
import fi.rallanix.generated.http.models.ChallengePasswordRequest
import fi.rallanix.generated.http.models.ChallengePhoneNumberRequest
import fi.rallanix.generated.http.models.ChallengeRequest
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.ChallengeUsernameRequest
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.components.CandlePrimaryButton
import fi.rallanix.ui.components.CandleSecondaryButton
import fi.rallanix.ui.models.ChallengeCopy
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.challengeCopy

/**
 * [answer] is the text typed so far. [onSubmit] sends it for [challenge]; a captcha
 * puts the callback URL its WebView caught into the answer and submits at once. [onPrimaryAction]
 * cancels the sheet, [onOpenUri] opens the help action's URL, [onSelectChallenge] asks for another
 * challenge type.
 */
@Composable
fun ChallengeCard(
    service: Service,
    challenge: ChallengeRequestResponse,
    answer: String,
    onAnswerChange: (String) -> Unit,
    captchaState: CaptchaChallengeState,
    isLoading: Boolean,
    onPrimaryAction: () -> Unit,
    onOpenUri: (String) -> Unit,
    onSubmit: (ChallengeRequestResponse) -> Unit,
    onSelectChallenge: (ChallengeType) -> Unit,
    copy: ChallengeCopy = challengeCopy(service, challenge.request),
    subtitle: String = copy.description,
    onCaptchaRetry: () -> Unit = {},
) {
    val request = challenge.request
    val showOptions = remember(challenge) { mutableStateOf(false) }
    val answerKeyboard = request.answerKeyboard()
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(copy.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Text(subtitle, style = MaterialTheme.typography.bodyMedium)
        if (request is ChallengeCaptchaRequest) {
            CaptchaWebView(challenge, request, captchaState, onCaptchaRetry) { callbackUrl ->
                onAnswerChange(callbackUrl)
                onSubmit(challenge)
            }
        } else if (answerKeyboard != null) {
            val hidden = request is ChallengePasswordRequest || request is ChallengePasscodeRequest
            OutlinedTextField(
                value = answer,
                onValueChange = onAnswerChange,
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(copy.placeholder) },
                singleLine = true,
                visualTransformation = if (hidden) PasswordVisualTransformation() else VisualTransformation.None,
                keyboardOptions = KeyboardOptions(keyboardType = answerKeyboard),
            )
            CandlePrimaryButton(title = "Submit", loading = isLoading, onClick = { if (!isLoading) onSubmit(challenge) })
        }
        request.getHelpUrl()?.let { url ->
            CandleSecondaryButton(title = copy.helpActionTitle, onClick = { onOpenUri(url) })
        }
        Row {
            TextButton(onClick = { showOptions.value = !showOptions.value }) {
                with(HelpButtonText) { content() }
            }
            TextButton(onClick = onPrimaryAction) { Text("Cancel") }
        }
        if (showOptions.value) {
            ChallengeOptionsContent(copy, challenge, showOptions, onSelectChallenge).ChallengeOptionsLayout()
        }
    }
}

/** The keyboard the answer is typed on, or null for a step that takes no typed answer. */
private fun ChallengeRequest.answerKeyboard(): KeyboardType? = when (this) {
    ChallengePasswordRequest -> KeyboardType.Password
    is ChallengePasscodeRequest, is ChallengeCardNumberRequest -> KeyboardType.NumberPassword
    is ChallengeCodeSMSRequest, is ChallengeCodeCallRequest, is ChallengeCodeEmailRequest, is ChallengeCodeAppRequest -> KeyboardType.Number
    ChallengeEmailAddressRequest -> KeyboardType.Email
    ChallengePhoneNumberRequest -> KeyboardType.Phone
    is ChallengeLinkRequest -> KeyboardType.Uri
    ChallengeUsernameRequest -> KeyboardType.Text
    else -> null
}

/**
 * Loads the captcha page in a WebView with CaptchaWebViewClient; the captcha handlers move the
 * attempt from Loading to Completed (a callback URL caught) or Failed (the page did not load, with
 * a retry that starts a fresh session).
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun CaptchaWebView(
    challenge: ChallengeRequestResponse,
    request: ChallengeCaptchaRequest,
    initial: CaptchaChallengeState,
    onRetry: () -> Unit,
    onCaught: (String) -> Unit,
) {
    val flowState = remember(challenge) { mutableStateOf<LinkFlowState>(LinkFlowState.Challenge(challenge)) }
    val captchaState = remember(challenge) { mutableStateOf(initial) }
    val retry = remember(flowState, captchaState) { CaptchaRetryHandler(flowState, captchaState) }
    val capture = remember(captchaState) { CaptchaCaptureHandler(captchaState) }
    val failure = remember(captchaState) { CaptchaFailureHandler(captchaState) }
    LaunchedEffect(captchaState.value) {
        when (val state = captchaState.value) {
            CaptchaChallengeState.Idle -> retry()
            is CaptchaChallengeState.Completed -> onCaught(state.callbackUrl)
            else -> Unit
        }
    }
    when (val state = captchaState.value) {
        is CaptchaChallengeState.Loading -> key(state.session) {
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(360.dp),
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        webViewClient = CaptchaWebViewClient(capture, request, failure)
                        loadUrl(state.session.challengeUrl)
                    }
                },
            )
        }

        is CaptchaChallengeState.Failed -> {
            Text("The CAPTCHA could not be loaded.", style = MaterialTheme.typography.bodyMedium)
            CandleSecondaryButton(title = "Retry", onClick = { retry(); onRetry() })
        }

        else -> Unit
    }
}

/**
 * The challenge view as LinkDetailContent in app.dalbeza calls it: the typed answer is kept here,
 * each change goes to [onCodeChanged] and Submit hands it to [onInput]; [onDismiss] cancels and
 * [onBack] takes system back.
 */
@Composable
fun ChallengeView(
    service: Service,
    challenge: ChallengeRequestResponse,
    copy: ChallengeCopy,
    subtitle: String,
    captchaState: CaptchaChallengeState,
    onInput: (String) -> Unit,
    onBack: () -> Unit,
    onChallengeSelected: (ChallengeType) -> Unit,
    onCodeChanged: (String) -> Unit,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
) {
    var answer by remember(challenge) { mutableStateOf("") }
    val uriHandler = LocalUriHandler.current
    BackHandler(onBack = onBack)
    ChallengeCard(
        service = service,
        challenge = challenge,
        answer = answer,
        onAnswerChange = {
            answer = it
            onCodeChanged(it)
        },
        captchaState = captchaState,
        isLoading = false,
        onPrimaryAction = onDismiss,
        onOpenUri = uriHandler::openUri,
        onSubmit = { onInput(answer) },
        onSelectChallenge = onChallengeSelected,
        copy = copy,
        subtitle = subtitle,
        onCaptchaRetry = onRetry,
    )
}
