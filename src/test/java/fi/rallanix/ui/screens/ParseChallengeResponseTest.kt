/*
 * The answer-parsing rules: each challenge type's typed answer becomes its generated response
 * body, and emails, phone numbers and codes that are not in shape fail before anything is sent.
 */
package fi.rallanix.ui.screens

import fi.rallanix.generated.http.models.ChallengeCaptchaRequest
import fi.rallanix.generated.http.models.ChallengeCaptchaResponse
import fi.rallanix.generated.http.models.ChallengeCardNumberRequest
import fi.rallanix.generated.http.models.ChallengeCardNumberResponse
import fi.rallanix.generated.http.models.ChallengeCodeSMSRequest
import fi.rallanix.generated.http.models.ChallengeCodeSMSResponse
import fi.rallanix.generated.http.models.ChallengeEmailAddressRequest
import fi.rallanix.generated.http.models.ChallengeEmailAddressResponse
import fi.rallanix.generated.http.models.ChallengeLinkRequest
import fi.rallanix.generated.http.models.ChallengeLinkResponse
import fi.rallanix.generated.http.models.ChallengePasswordRequest
import fi.rallanix.generated.http.models.ChallengePasswordResponse
import fi.rallanix.generated.http.models.ChallengePhoneNumberRequest
import fi.rallanix.generated.http.models.ChallengePhoneNumberResponse
import fi.rallanix.generated.http.models.ChallengePushAppRequest
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Calls parseChallengeResponse directly with a challenge request, the typed text and a CAPTCHA
 * state, then reads back either the response body or the failure message from the Result. Most
 * cases pass the idle CAPTCHA state, because only the CAPTCHA request is exercised against other
 * states. Failures are compared by exact message text, and each malformed-answer case is checked
 * to fail without producing a body.
 */
class ParseChallengeResponseTest {
    private val idle = CaptchaChallengeState.Idle

    /**
     * Gives null when parsing succeeded, so a case that unexpectedly passes fails its assertEquals
     * against the expected message.
     */
    private fun failure(result: Result<*>): String? = result.exceptionOrNull()?.message

    @Test
    fun typedAnswersBecomeTheirResponseBodies() {
        // Spaces around the answer are trimmed, but the inner space of the password is kept.
        assertEquals(ChallengePasswordResponse("hunter 2"), parseChallengeResponse(ChallengePasswordRequest, " hunter 2 ", idle).getOrThrow())
        assertEquals(ChallengeCodeSMSResponse("123456"), parseChallengeResponse(ChallengeCodeSMSRequest("*** 0042", 6), "123456", idle).getOrThrow())
        assertEquals(ChallengeCardNumberResponse("4321"), parseChallengeResponse(ChallengeCardNumberRequest("1234"), "4321", idle).getOrThrow())
        assertEquals(ChallengeEmailAddressResponse("ada@example.com"), parseChallengeResponse(ChallengeEmailAddressRequest, "ada@example.com", idle).getOrThrow())
        // The phone number is reduced to + and its digits, dropping spaces, parentheses and
        // dashes.
        assertEquals(ChallengePhoneNumberResponse("+15550100042"), parseChallengeResponse(ChallengePhoneNumberRequest, "+1 (555) 010-0042", idle).getOrThrow())
        assertEquals(ChallengeLinkResponse("https://bank.example/login?t=1"), parseChallengeResponse(ChallengeLinkRequest("https://bank.example/…"), "https://bank.example/login?t=1", idle).getOrThrow())
    }

    @Test
    fun malformedAnswersFailBeforeSending() {
        // A code with letters is refused before its length or anything else matters.
        assertEquals("The code must contain only digits.", failure(parseChallengeResponse(ChallengeCodeSMSRequest("*** 0042", 6), "12ab56", idle)))
        assertEquals("Please enter a valid email address.", failure(parseChallengeResponse(ChallengeEmailAddressRequest, "ada@", idle)))
        // A number without a leading + country code is refused.
        assertEquals("Please enter a phone number such as +1 555 123 4567.", failure(parseChallengeResponse(ChallengePhoneNumberRequest, "555 0100", idle)))
        // Only an https link is accepted, so an http one fails.
        assertEquals("Please paste the whole https:// link.", failure(parseChallengeResponse(ChallengeLinkRequest("x"), "http://bank.example", idle)))
        // Whitespace alone counts as empty after trimming.
        assertEquals("Please enter a value.", failure(parseChallengeResponse(ChallengePasswordRequest, "   ", idle)))
        // A push-to-app step has no typed answer, so any text fails.
        assertEquals("This verification step can't be answered here.", failure(parseChallengeResponse(ChallengePushAppRequest("bank://"), "ok", idle)))
    }

    @Test
    fun captchaAnswersWithTheCaughtCallbackUrl() {
        val request = ChallengeCaptchaRequest("https://captcha.example/c/1", "https://callback.example/done")
        val session = CaptchaChallengeSession(request.challengeURL, request.callbackURLPrefix, 7)
        val caught = "https://callback.example/done?token=abc"
        // A Completed state supplies the caught callback URL, so empty typed text is still
        // accepted.
        assertEquals(ChallengeCaptchaResponse(caught), parseChallengeResponse(request, "", CaptchaChallengeState.Completed(session, caught)).getOrThrow())
        // With the idle state, pasting a URL under the callback prefix is accepted as the answer.
        assertEquals(ChallengeCaptchaResponse(caught), parseChallengeResponse(request, caught, idle).getOrThrow())
        // While the CAPTCHA is still loading, a typed URL outside the callback prefix is refused.
        assertEquals("Please complete the CAPTCHA first.", failure(parseChallengeResponse(request, "https://elsewhere.example", CaptchaChallengeState.Loading(session))))
    }
}
