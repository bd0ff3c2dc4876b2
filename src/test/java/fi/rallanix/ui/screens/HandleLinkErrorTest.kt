/*
 * The error-to-message branches of the link flow: errors the user can retry in place show the
 * alert over the current step, the rest end the flow on the error screen with the service's text.
 */
package fi.rallanix.ui.screens

import androidx.compose.runtime.mutableStateOf
import fi.rallanix.errors.LinkAccountError
import fi.rallanix.generated.http.models.AlreadyLinkedServiceAccountErrorResponse
import fi.rallanix.generated.http.models.AlreadyLinkedServiceAccountErrorResponseKind
import fi.rallanix.generated.http.models.BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse
import fi.rallanix.generated.http.models.BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind as Unauthorized
import fi.rallanix.generated.http.models.ChallengePasswordRequest
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.ExpiredChallengeErrorResponse
import fi.rallanix.generated.http.models.ExpiredChallengeErrorResponseKind
import fi.rallanix.generated.http.models.NotFoundUserOrServiceAccountOrChallengeErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrServiceAccountOrChallengeErrorResponseKind as NotFound
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponseKind
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.UiError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Drives LinkFlowSteps with plain mutable states instead of a running composition, then reads each
 * error's effect back from the flow and alert states. Each handle call builds fresh states,
 * starting on a password challenge with no alert, so every case begins the same way and nothing
 * carries over between cases. Retryable errors must set only the alert and leave the challenge
 * step unchanged. Terminal errors must leave the alert null and replace the step with an Error
 * whose title names the service. The last test goes through linkAccount instead, with the same
 * null first argument, and expects the not-initialized error.
 */
class HandleLinkErrorTest {
    /**
     * The display name appears in the terminal titles and in several terminal messages.
     */
    private val service = Service(ServiceID.SANDBOX, "Sandbox Bank", "https://logos.example/sandbox.png", null, "#2E7D32")
    /**
     * Every handle call starts from this step, and assertAlert compares against this same
     * instance, so a retryable error must leave it untouched.
     */
    private val challenge = LinkFlowState.Challenge(ChallengeRequestResponse("ctx-1", ServiceID.SANDBOX, ChallengePasswordRequest, listOf(ChallengeType.PASSWORD)))

    /** Runs handleLinkError on a flow showing a challenge; gives the alert text and the flow state after it. */
    private fun handle(error: LinkAccountError): Pair<String?, LinkFlowState> {
        // New states on every call, so an alert left by an earlier case can't show up in a later
        // one.
        val flow = mutableStateOf<LinkFlowState>(challenge)
        val alert = mutableStateOf<String?>(null)
        // The trailing lambda is empty, so anything handleLinkError does outside the two states
        // read back is not observed here.
        LinkFlowSteps(null, flow, alert, mutableStateOf(false), mutableStateOf(""), mutableStateOf(CaptchaChallengeState.Idle)) {}
            .handleLinkError(service, error)
        // The alert text is paired with the final step so one equality checks both outcomes.
        return alert.value to flow.value
    }

    private fun assertAlert(message: String, error: LinkAccountError) = assertEquals(message to challenge, handle(error))

    /**
     * A terminal error must clear no alert into being; the whole outcome sits in the Error state.
     */
    private fun assertErrorScreen(title: String, message: String, error: LinkAccountError) {
        val (alert, state) = handle(error)
        assertNull(alert)
        assertEquals(LinkFlowState.Error(UiError(title, message)), state)
    }

    @Test
    fun retryableErrorsShowTheAlertAndKeepTheStep() {
        // An incorrect answer keeps the user on the same challenge to try again.
        assertAlert("The value you entered is incorrect. Please try again.", LinkAccountError.Unauthorized(
            BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse(Unauthorized.CHALLENGE_RESPONSE_INCORRECT, "wrong")))
        // A locked account is also shown as an alert, not as an end of the flow.
        assertAlert("This account cannot be linked at this time. Please wait and try again later.", LinkAccountError.Unauthorized(
            BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse(Unauthorized.ACCOUNT_LOCKED, "locked")))
        assertAlert("The value you entered is not formatted correctly. Please try again.", LinkAccountError.UnprocessableContent(
            SchemaInvalidRequestErrorResponse(SchemaInvalidRequestErrorResponseKind.SCHEMA_INVALID_REQUEST, "bad")))
        // An expired challenge stays on the step and points the user to Help instead of ending the
        // flow.
        assertAlert("This verification step has expired. Tap 'Help' for more options.", LinkAccountError.Gone(
            ExpiredChallengeErrorResponse(ExpiredChallengeErrorResponseKind.EXPIRED_CHALLENGE, "expired")))
        // Network and session errors share one connectivity message and differ only in the number
        // in parentheses.
        assertAlert("Your device can't connect to our servers (0). Please check your internet connection and try again.", LinkAccountError.NetworkError("offline"))
        assertAlert("Your device can't connect to our servers (1). Please check your internet connection and try again.", LinkAccountError.SessionError)
        assertAlert("You don't have an active user. Please log in and try again.", LinkAccountError.NoActiveUser)
    }

    @Test
    fun terminalErrorsEndOnTheErrorScreen() {
        // All terminal cases share this title except SecurityBlocked, which is expected to use its
        // own title.
        val title = "Failed to link Sandbox Bank."
        assertErrorScreen(title, "This account is already linked.", LinkAccountError.Conflict(
            AlreadyLinkedServiceAccountErrorResponse(AlreadyLinkedServiceAccountErrorResponseKind.ALREADY_LINKED_SERVICE_ACCOUNT, "linked")))
        // CHALLENGE_UNSUPPORTED is the same Unauthorized error class as the retryable cases above,
        // yet it ends the flow, so the response kind decides the branch, not the error class.
        assertErrorScreen(title, "We received an unsupported verification step from Sandbox Bank. Please try again later.", LinkAccountError.Unauthorized(
            BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse(Unauthorized.CHALLENGE_UNSUPPORTED, "unsupported")))
        assertErrorScreen(title, "You don’t have permission to link any accounts.", LinkAccountError.Unauthorized(
            BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse(Unauthorized.USER, "user")))
        // The two NotFound kinds lead to different messages, and both name the service.
        assertErrorScreen(title, "This verification step is not supported by Sandbox Bank", LinkAccountError.NotFound(
            NotFoundUserOrServiceAccountOrChallengeErrorResponse(NotFound.CHALLENGE, "no challenge")))
        assertErrorScreen(title, "No account is registered under the email address or phone number you provided. Please try again or open Sandbox Bank to sign up.",
            LinkAccountError.NotFound(NotFoundUserOrServiceAccountOrChallengeErrorResponse(NotFound.SERVICE_ACCOUNT, "no account")))
        // An unexpected 503 status is expected to read as a timeout message.
        assertErrorScreen(title, "Your request took too long to process. Please try again later.", LinkAccountError.UnexpectedStatusCode(503))
        assertErrorScreen(title, "Something went wrong. Please try again later.", LinkAccountError.InvalidResponse("garbled"))
        // The error's own text is passed through as the message.
        assertErrorScreen("Security Blocked", "Device integrity check failed", LinkAccountError.SecurityBlocked("Device integrity check failed"))
    }

    @Test
    fun noClientEndsOnTheNotInitializedError() {
        val flow = mutableStateOf<LinkFlowState>(LinkFlowState.Disclaimer)
        // linkAccount suspends, so it is run blocking, starting from the Disclaimer step.
        kotlinx.coroutines.runBlocking {
            LinkFlowSteps(null, flow, mutableStateOf(null), mutableStateOf(false), mutableStateOf(""), mutableStateOf(CaptchaChallengeState.Idle)) {}
                .linkAccount(service)
        }
        assertEquals(LinkFlowState.Error(UiError("SDK Not Initialized", "Candle SDK is not initialized.")), flow.value)
    }
}
