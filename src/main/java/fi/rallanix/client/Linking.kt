/*
 * Maps each concrete challenge request class to its ChallengeType value, so code holding only a
 * ChallengeRequest can branch on the kind of challenge without type checks.
 */
package fi.rallanix.client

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
import fi.rallanix.generated.http.models.ChallengePushAppRequest
import fi.rallanix.generated.http.models.ChallengeRequest
import fi.rallanix.generated.http.models.ChallengeTermsRequest
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.ChallengeUsernameRequest
import fi.rallanix.generated.http.models.ChallengeWebSessionRequest

/**
 * The when expression has no else branch, so the compiler accepts it only while every
 * ChallengeRequest subtype is listed. Adding a new request class stops this from compiling until
 * it gets a mapping here. Most cases map to the enum value that matches their class name.
 * ChallengeCardNumberRequest is the exception: it maps to CARD_NUMBER_SECOND_LAST_FOUR.
 */
val ChallengeRequest.type: ChallengeType
    get() = when (this) {
        is ChallengePasswordRequest -> ChallengeType.PASSWORD
        is ChallengePasscodeRequest -> ChallengeType.PASSCODE
        is ChallengeCodeSMSRequest -> ChallengeType.CODE_SMS
        is ChallengeCodeCallRequest -> ChallengeType.CODE_CALL
        is ChallengeCodeEmailRequest -> ChallengeType.CODE_EMAIL
        is ChallengeCodeAppRequest -> ChallengeType.CODE_APP
        is ChallengePushAppRequest -> ChallengeType.PUSH_APP
        is ChallengeCaptchaRequest -> ChallengeType.CAPTCHA
        is ChallengeWebSessionRequest -> ChallengeType.WEB_SESSION
        is ChallengeLinkRequest -> ChallengeType.LINK
        is ChallengeUsernameRequest -> ChallengeType.USERNAME
        is ChallengeEmailAddressRequest -> ChallengeType.EMAIL_ADDRESS
        is ChallengePhoneNumberRequest -> ChallengeType.PHONE_NUMBER
        is ChallengeCardNumberRequest -> ChallengeType.CARD_NUMBER_SECOND_LAST_FOUR
        is ChallengeTermsRequest -> ChallengeType.TERMS
    }
