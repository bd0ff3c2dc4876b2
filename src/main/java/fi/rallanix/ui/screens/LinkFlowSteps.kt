/*
 * The link flow's network steps and their error handling, run on the state holders the link sheet
 * keeps: starting a link, answering the challenge on screen, switching to another challenge type,
 * and turning each LinkAccountError into the alert (the step stays) or the error screen. The sheet
 * in CandleDalbeZa.kt and the link screen in app.dalbeza both run them from here.
 */
package fi.rallanix.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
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
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.UiError
import fi.rallanix.ui.models.UnrecoverableLinkError
import fi.rallanix.ui.models.linkErrorTitle
import fi.rallanix.ui.models.serviceId
import fi.rallanix.ui.models.unrecoverableLinkMessage

/**
 * [client] is the shared client, or null when none was set up; every step then ends on the
 * not-initialized error instead of calling it. [onLinked] runs once per Linked outcome.
 */
internal class LinkFlowSteps(
    private val client: Candle.Client?,
    flowStateHolder: MutableState<LinkFlowState>,
    errorMessageHolder: MutableState<String?>,
    isLoadingHolder: MutableState<Boolean>,
    challengeResponseHolder: MutableState<String>,
    captchaProgressHolder: MutableState<CaptchaChallengeState>,
    private val onLinked: (LinkedAccount) -> Unit,
) {
    var flowState by flowStateHolder
    var errorMessage by errorMessageHolder
    var isLoading by isLoadingHolder
    var challengeResponse by challengeResponseHolder
    var captchaProgress by captchaProgressHolder

    // Moves the flow to the Error screen with a title and message built for the service. This
    // replaces the current step, unlike the `errorMessage` alert, which leaves it in place.
    fun showUnrecoverableError(service: Service, error: UnrecoverableLinkError) {
        flowState = LinkFlowState.Error(
            UiError(linkErrorTitle(service), unrecoverableLinkMessage(error, service)),
        )
    }

    // Errors the user can recover from in place (network, wrong or malformed answer, expired step,
    // locked account) set `errorMessage`, so the current step stays and can be retried. The rest
    // switch to the Error screen. `SecurityBlocked` shows the server's reason text directly.
    fun handleLinkError(service: Service, error: LinkAccountError) {
        when (error) {
            is LinkAccountError.Conflict ->
                showUnrecoverableError(service, UnrecoverableLinkError.AccountAlreadyLinked)

            is LinkAccountError.InternalServerError ->
                showUnrecoverableError(service, UnrecoverableLinkError.InternalServerError)

            is LinkAccountError.NetworkError ->
                errorMessage = "Your device can't connect to our servers (0). Please check your internet connection and try again."

            is LinkAccountError.UnexpectedStatusCode ->
                showUnrecoverableError(service, UnrecoverableLinkError.UnexpectedStatusCode)

            is LinkAccountError.Unauthorized -> when (error.response.kind) {
                // A locked account gets the retry-later alert rather than the Error screen, so the
                // user stays on the current step.
                BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind.ACCOUNT_LOCKED ->
                    errorMessage = "This account cannot be linked at this time. Please wait and try again later."

                BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind.CHALLENGE_UNSUPPORTED ->
                    showUnrecoverableError(service, UnrecoverableLinkError.ChallengeUnsupported)

                // A wrong answer keeps the Challenge state and its entered text, so the user can
                // correct it and submit again.
                BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind.CHALLENGE_RESPONSE_INCORRECT ->
                    errorMessage = "The value you entered is incorrect. Please try again."

                BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind.USER ->
                    showUnrecoverableError(service, UnrecoverableLinkError.UserNotAuthorized)
            }

            is LinkAccountError.NotFound -> when (error.response.kind) {
                // All not-found kinds are terminal and move to the Error screen.
                NotFoundUserOrServiceAccountOrChallengeErrorResponseKind.USER ->
                    showUnrecoverableError(service, UnrecoverableLinkError.UserNotFound)

                NotFoundUserOrServiceAccountOrChallengeErrorResponseKind.CHALLENGE ->
                    showUnrecoverableError(service, UnrecoverableLinkError.ChallengeNotFound)

                NotFoundUserOrServiceAccountOrChallengeErrorResponseKind.SERVICE_ACCOUNT ->
                    showUnrecoverableError(service, UnrecoverableLinkError.ServiceAccountNotFound)
            }

            is LinkAccountError.UnprocessableContent ->
                errorMessage = "The value you entered is not formatted correctly. Please try again."

            is LinkAccountError.Forbidden ->
                errorMessage = "The requested service is not yet supported."

            is LinkAccountError.Gone ->
                errorMessage = "This verification step has expired. Tap 'Help' for more options."

            is LinkAccountError.NoActiveUser ->
                errorMessage = "You don't have an active user. Please log in and try again."

            is LinkAccountError.SessionError ->
                errorMessage = "Your device can't connect to our servers (1). Please check your internet connection and try again."

            is LinkAccountError.GatewayTimeout ->
                errorMessage = "Our servers can't connect to your device. Please check your internet connection and try again."

            is LinkAccountError.InvalidRequest,
            is LinkAccountError.InvalidResponse,
            is LinkAccountError.UnexpectedFailure,
            -> showUnrecoverableError(service, UnrecoverableLinkError.InternalServerError)

            is LinkAccountError.SecurityBlocked ->
                flowState = LinkFlowState.Error(UiError("Security Blocked", error.reason))
        }
    }

    // Starts linking for the chosen service. A `Linked` outcome notifies the caller and then shows
    // Success. A `Challenge` outcome shows the challenge with an empty answer field. `finally`
    // clears `isLoading` on success, error or cancellation.
    suspend fun linkAccount(service: Service) {
        if (client == null) {
            flowState = LinkFlowState.Error(UiError("SDK Not Initialized", "Candle SDK is not initialized."))
            return
        }
        isLoading = true
        try {
            // The start request carries only the service id.
            val outcome = client.linkAccount(LinkStartRequest(service.serviceId))
            when (outcome) {
                is LinkAccountOutcome.Linked -> {
                    onLinked(outcome.linkedAccount)
                    flowState = LinkFlowState.Success(outcome.linkedAccount)
                }

                is LinkAccountOutcome.Challenge ->
                    flowState = LinkFlowState.Challenge(outcome.challenge)
                        .also { challengeResponse = "" }
            }
        } catch (error: LinkAccountError) {
            handleLinkError(service, error)
        } finally {
            isLoading = false
        }
    }

    // Sends the user's answer for the challenge on screen; the reply is handled the same way as in
    // `linkAccount`.
    suspend fun submitChallengeResponse(service: Service, response: ChallengeRequestResponse) {
        if (client == null) {
            flowState = LinkFlowState.Error(UiError("SDK Not Initialized", "Candle SDK is not initialized."))
            return
        }
        // Builds the request body from the typed answer and the captcha state. If parsing fails,
        // the alert is shown and the function returns before `isLoading` is set, so no request is
        // sent and the step is unchanged.
        val body = parseChallengeResponse(response.request, challengeResponse, captchaProgress)
            .getOrElse {
                errorMessage = it.message ?: "Something went wrong."
                return
            }
        isLoading = true
        try {
            // Uses `response.challengeId`, which ties the answer to the challenge the user was
            // shown.
            val outcome = client.linkAccount(
                ChallengeResponseRequest(response.challengeId, body),
            )
            when (outcome) {
                is LinkAccountOutcome.Linked -> {
                    onLinked(outcome.linkedAccount)
                    flowState = LinkFlowState.Success(outcome.linkedAccount)
                }

                is LinkAccountOutcome.Challenge ->
                    flowState = LinkFlowState.Challenge(outcome.challenge)
                        .also { challengeResponse = "" }
            }
        } catch (error: LinkAccountError) {
            handleLinkError(service, error)
        } finally {
            isLoading = false
        }
    }

    // Asks the server to switch to another challenge type. A `Challenge` reply replaces the one on
    // screen and clears the answer field.
    suspend fun selectChallenge(
        service: Service,
        challenge: ChallengeRequestResponse,
        type: ChallengeType,
    ) {
        if (client == null) {
            // With no client, the flow moves to the Error screen using the select-challenge
            // message.
            showUnrecoverableError(service, UnrecoverableLinkError.SelectChallengeWrongState)
            return
        }
        isLoading = true
        try {
            val outcome = client.linkAccount(
                ChallengeSelectionRequest(challenge.challengeId, type),
            )
            when (outcome) {
                is LinkAccountOutcome.Linked -> {
                    onLinked(outcome.linkedAccount)
                    flowState = LinkFlowState.Success(outcome.linkedAccount)
                }

                is LinkAccountOutcome.Challenge ->
                    flowState = LinkFlowState.Challenge(outcome.challenge).also { challengeResponse = "" }
            }
        } catch (error: LinkAccountError) {
            handleLinkError(service, error)
        } finally {
            isLoading = false
        }
    }
}

// The error payloads under the name the link sheet reads them by.
internal val LinkAccountError.Unauthorized.response get() = payload
internal val LinkAccountError.NotFound.response get() = payload
