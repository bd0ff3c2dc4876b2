/*
 * Turns what the user typed (or the callback URL a captcha WebView caught) into the generated
 * ChallengeResponse the link request sends, checking emails, phone numbers and codes with
 * StringValidation before anything is sent. Also the captcha callback match and the URL a
 * challenge's help action opens.
 */
package fi.rallanix.ui.screens

import fi.rallanix.generated.http.models.ChallengeCaptchaRequest
import fi.rallanix.generated.http.models.ChallengeCaptchaResponse
import fi.rallanix.generated.http.models.ChallengeCardNumberRequest
import fi.rallanix.generated.http.models.ChallengeCardNumberResponse
import fi.rallanix.generated.http.models.ChallengeCodeAppRequest
import fi.rallanix.generated.http.models.ChallengeCodeAppResponse
import fi.rallanix.generated.http.models.ChallengeCodeCallRequest
import fi.rallanix.generated.http.models.ChallengeCodeCallResponse
import fi.rallanix.generated.http.models.ChallengeCodeEmailRequest
import fi.rallanix.generated.http.models.ChallengeCodeEmailResponse
import fi.rallanix.generated.http.models.ChallengeCodeSMSRequest
import fi.rallanix.generated.http.models.ChallengeCodeSMSResponse
import fi.rallanix.generated.http.models.ChallengeEmailAddressRequest
import fi.rallanix.generated.http.models.ChallengeEmailAddressResponse
import fi.rallanix.generated.http.models.ChallengeLinkRequest
import fi.rallanix.generated.http.models.ChallengeLinkResponse
import fi.rallanix.generated.http.models.ChallengePasscodeRequest
import fi.rallanix.generated.http.models.ChallengePasscodeResponse
import fi.rallanix.generated.http.models.ChallengePasswordRequest
import fi.rallanix.generated.http.models.ChallengePasswordResponse
import fi.rallanix.generated.http.models.ChallengePhoneNumberRequest
import fi.rallanix.generated.http.models.ChallengePhoneNumberResponse
import fi.rallanix.generated.http.models.ChallengePushAppRequest
import fi.rallanix.generated.http.models.ChallengeRequest
import fi.rallanix.generated.http.models.ChallengeResponse
import fi.rallanix.generated.http.models.ChallengeTermsRequest
import fi.rallanix.generated.http.models.ChallengeUsernameRequest
import fi.rallanix.generated.http.models.ChallengeWebSessionRequest
import fi.rallanix.support.StringValidation

/**
 * Fails, with the text the alert shows, when the answer is empty or not in its type's shape; the
 * caller then sends nothing. Phone numbers may be typed with spaces, brackets and dashes, as the
 * placeholder shows them. A captcha answers with the callback URL of its Completed state, or with
 * a callback URL put into the answer field. Push approval, web sign-in, terms and username steps
 * have no answer model to send.
 */
fun parseChallengeResponse(
    request: ChallengeRequest,
    answer: String,
    captchaState: CaptchaChallengeState,
): Result<ChallengeResponse> = runCatching {
    val text = answer.trim()
    if (request is ChallengeCaptchaRequest) {
        val callbackUrl = (captchaState as? CaptchaChallengeState.Completed)?.callbackUrl
            ?: text.takeIf { it.matchesCaptchaCallbackUrl(request.callbackURLPrefix) }
            ?: throw IllegalArgumentException("Please complete the CAPTCHA first.")
        return@runCatching ChallengeCaptchaResponse(callbackUrl)
    }
    require(text.isNotEmpty()) { "Please enter a value." }
    fun code(): String {
        require(StringValidation.isValidChallengeCode(text)) { "The code must contain only digits." }
        return text
    }
    when (request) {
        ChallengePasswordRequest -> ChallengePasswordResponse(text)
        is ChallengePasscodeRequest -> ChallengePasscodeResponse(text)
        is ChallengeCodeSMSRequest -> ChallengeCodeSMSResponse(code())
        is ChallengeCodeCallRequest -> ChallengeCodeCallResponse(code())
        is ChallengeCodeEmailRequest -> ChallengeCodeEmailResponse(code())
        is ChallengeCodeAppRequest -> ChallengeCodeAppResponse(code())
        is ChallengeCardNumberRequest -> ChallengeCardNumberResponse(code())
        ChallengeEmailAddressRequest -> {
            require(StringValidation.isValidEmail(text)) { "Please enter a valid email address." }
            ChallengeEmailAddressResponse(text)
        }
        ChallengePhoneNumberRequest -> {
            val phoneNumber = text.filterNot { it in " ()-" }
            require(StringValidation.isValidUsPhoneNumber(phoneNumber)) { "Please enter a phone number such as +1 555 123 4567." }
            ChallengePhoneNumberResponse(phoneNumber)
        }
        is ChallengeLinkRequest -> {
            require(StringValidation.isValidHttpsUrl(text)) { "Please paste the whole https:// link." }
            ChallengeLinkResponse(text)
        }
        is ChallengeCaptchaRequest, is ChallengePushAppRequest, is ChallengeWebSessionRequest,
        is ChallengeTermsRequest, ChallengeUsernameRequest,
        -> throw IllegalArgumentException("This verification step can't be answered here.")
    }
}

/** True for a URL the captcha page navigates to when it is solved. */
fun String.matchesCaptchaCallbackUrl(callbackUrlPrefix: String): Boolean =
    callbackUrlPrefix.isNotEmpty() && startsWith(callbackUrlPrefix)

/**
 * The URL the challenge's help action opens: the app that received the code or login link, the
 * service's own app, its sign-in or terms page. Null where there is nothing to open.
 */
fun ChallengeRequest.getHelpUrl(): String? = when (this) {
    is ChallengeCodeEmailRequest -> "mailto:"
    is ChallengeCodeSMSRequest, is ChallengeLinkRequest -> "sms:"
    is ChallengeCodeCallRequest -> "tel:"
    is ChallengePushAppRequest -> openAppURL
    is ChallengeWebSessionRequest -> startURL
    is ChallengeTermsRequest -> termsURL
    else -> null
}
