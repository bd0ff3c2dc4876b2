/*
 * Builds the user-facing strings for the account-linking flow from a Service's displayName and,
 * for verification steps, from the concrete ChallengeRequest subtype. disclaimerCopy produces the
 * consent screen text. challengeCopy turns one request into its title, message, input placeholder
 * and primary action label. challengeHelpLabel and the challengeType extension let a caller list
 * other verification methods, marking the current one by comparing ChallengeType values. The rest
 * return fixed success, error and failure text that only inserts the service name, and no function
 * here keeps any state between calls.
 */
package fi.rallanix.ui.models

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
import fi.rallanix.generated.http.models.Service

/**
 * A null customerName falls back to the default name. A caller that passes that same default
 * explicitly gets the same default wording, because the check compares the resulting string rather
 * than testing for null.
 */
internal fun disclaimerCopy(customerName: String?, details: Service): LinkDisclaimerCopy {
  val name = customerName ?: "Beacon"
  // This flag picks the wording of the privacy card: with a custom name such as "Acme" it leaves
  // out the personal-data clause that the default wording adds. The heading reads "Securely
  // connect <service> to Acme", or "... to Beacon" by default.
  val isDefaultBusiness = name == "Beacon"
  // The privacy policy, the storage promise and the confirmations are the provider's, whatever
  // name the customer gives.
  val primaryBusinessName = "Beacon"
  // Every piece of service-specific text in this file comes from displayName alone, so the copy
  // never depends on any other Service field.
  val destination = details.displayName
  return LinkDisclaimerCopy(
    heading = "Securely connect $destination to $name",
    body = buildString {
      // The body ends with the business name. The policy link text and its URL are returned as
      // separate fields rather than appended to the body here.
      append("By continuing, you agree to the ")
      append(primaryBusinessName)
    },
    linkText = "End User Privacy Policy.",
    privacyUrl = "https://beacon.example/users",
    cards = listOf(
      LinkDisclaimerItem(
        title = "Privacy First",
        detail = if (isDefaultBusiness) {
          "$primaryBusinessName doesn't store your $destination credentials or personal data."
        } else {
          "$primaryBusinessName doesn't store your $destination credentials."
        },
      ),
      LinkDisclaimerItem(
        title = "Secure Connection",
        detail = "Your device will connect to $destination with bank-level security.",
      ),
      LinkDisclaimerItem(
        title = "You're in Control",
        detail = "$primaryBusinessName will ask you to explicitly confirm all actions you take.",
      ),
    ),
  )
}

/**
 * Each returned property is picked by its own when over the request subtype, so a new
 * ChallengeRequest subtype must be handled in all five places. The first four use condition-style
 * when with an else that throws NoWhenBranchMatchedException. primaryActionLabel uses a when with
 * a subject and no else, which compiles only because every subtype is listed.
 */
internal fun challengeCopy(details: Service, request: ChallengeRequest): ChallengeCopy {
  val destination = details.displayName
  // The safe cast runs once, so the card branches can read lastFour from cardChallenge without
  // casting again. It is tested first in each condition-style when.
  val cardChallenge = request as? ChallengeCardNumberRequest
  return ChallengeCopy(
    title = when {
      cardChallenge != null -> "Enter Card Number"
      request is ChallengePasswordRequest -> "Enter Password"
      request is ChallengePasscodeRequest -> "Enter PIN"
      // The four code-delivery subtypes share a single title, but each gets its own message below,
      // naming where the code was sent.
      request is ChallengeCodeAppRequest || request is ChallengeCodeEmailRequest ||
        request is ChallengeCodeCallRequest || request is ChallengeCodeSMSRequest -> "Enter Login Code"
      request is ChallengePushAppRequest -> "Approve Login Request"
      request is ChallengeCaptchaRequest -> "Complete CAPTCHA"
      request is ChallengeWebSessionRequest -> "Sign In"
      request is ChallengeLinkRequest -> "Paste Login Link"
      request is ChallengeUsernameRequest -> "Enter Username"
      request is ChallengeEmailAddressRequest -> "Enter Email Address"
      request is ChallengePhoneNumberRequest -> "Enter Phone Number"
      request is ChallengeTermsRequest -> "Terms and Conditions"
      else -> throw NoWhenBranchMatchedException()
    },
    description = when {
      // With lastFour "1234", the message ends "card ending in 1234." and the placeholder becomes
      // "XXXX XXXX ____ 1234".
      cardChallenge != null ->
        "Enter the second-to-last four digits of your card ending in ${cardChallenge.lastFour}."
      request is ChallengePasswordRequest -> "Enter your $destination password."
      request is ChallengePasscodeRequest -> "Enter your $destination PIN."
      request is ChallengeCodeAppRequest ->
        "Check your authenticator app for a login code from $destination."
      // The email address is inserted exactly as the request carries it, and this function applies
      // no masking of its own. The call and SMS branches below treat maskedPhoneNumber the same
      // way.
      request is ChallengeCodeEmailRequest ->
        "Check your email at ${request.maskedEmailAddress} for a login code from $destination."
      request is ChallengeCodeCallRequest ->
        "Check your incoming calls at ${request.maskedPhoneNumber} for a login code from $destination."
      request is ChallengeCodeSMSRequest ->
        "Check your messages at ${request.maskedPhoneNumber} for a login code from $destination."
      request is ChallengePushAppRequest ->
        "Check for a push notification from the $destination app. You may have received the login request on another device."
      request is ChallengeCaptchaRequest ->
        "Complete the verification challenge from $destination to confirm this login."
      request is ChallengeWebSessionRequest -> "Sign in to $destination to connect your account."
      request is ChallengeLinkRequest -> "Copy & paste the login link from $destination sent to your email or messages."
      request is ChallengeUsernameRequest ->
        "Enter the username associated with your $destination account."
      request is ChallengeEmailAddressRequest ->
        "Enter the email address associated with your $destination account."
      request is ChallengePhoneNumberRequest ->
        "Enter the phone number associated with your $destination account."
      request is ChallengeTermsRequest ->
        "Please accept the terms for $destination at {URL}"
      else -> throw NoWhenBranchMatchedException()
    },
    placeholder = when {
      cardChallenge != null -> "XXXX XXXX ____ ${cardChallenge.lastFour}"
      request is ChallengePasswordRequest -> "your password"
      // The placeholder length follows the length the request reports. A passcodeLength of 6 gives
      // "000000", and a length of 0 gives an empty string. A negative length makes String.repeat
      // throw IllegalArgumentException, and the four code branches below behave the same way with
      // codeLength.
      request is ChallengePasscodeRequest -> "0".repeat(request.passcodeLength)
      request is ChallengeCodeAppRequest -> "0".repeat(request.codeLength)
      request is ChallengeCodeEmailRequest -> "0".repeat(request.codeLength)
      request is ChallengeCodeCallRequest -> "0".repeat(request.codeLength)
      request is ChallengeCodeSMSRequest -> "0".repeat(request.codeLength)
      // Steps where the user types nothing, namely push approval, CAPTCHA, web sign-in and terms,
      // get an empty placeholder.
      request is ChallengePushAppRequest -> ""
      request is ChallengeCaptchaRequest -> ""
      request is ChallengeWebSessionRequest -> ""
      // The link placeholder is taken from the request's linkExample, not from fixed text.
      request is ChallengeLinkRequest -> request.linkExample
      request is ChallengeUsernameRequest -> "your username"
      request is ChallengeEmailAddressRequest -> "you@yourdomain.com"
      request is ChallengePhoneNumberRequest -> "+1 (555) 123-4567"
      request is ChallengeTermsRequest -> ""
      else -> throw NoWhenBranchMatchedException()
    },
    helpDescription = "Verify your $destination account a different way.",
    helpActionTitle = when (request) {
      is ChallengeCodeEmailRequest -> "Open Mail"
      is ChallengeCodeCallRequest -> "Open Phone"
      is ChallengeCodeSMSRequest -> "Open Messages"
      is ChallengePasswordRequest -> "Open Passwords"
      is ChallengePasscodeRequest -> "Open Passwords"
      is ChallengeCodeAppRequest -> "Open Passwords"
      is ChallengeCardNumberRequest -> "Open Passwords"
      is ChallengeEmailAddressRequest -> "Open Contacts"
      is ChallengePhoneNumberRequest -> "Open Contacts"
      is ChallengeUsernameRequest -> "Open Passwords"
      is ChallengeLinkRequest -> "Open Messages"
      is ChallengePushAppRequest -> "Open $destination"
      is ChallengeTermsRequest -> "Open $destination"
      is ChallengeCaptchaRequest -> "Complete CAPTCHA"
      is ChallengeWebSessionRequest -> "Sign in"
    },
  )
}

/**
 * The label reads "Resend" for the method already in use and "Use" for any other. For example,
 * type CODE_SMS with currentType CODE_SMS gives "Resend Text message", while currentType PASSWORD
 * gives "Use Text message". The when has no else, so it must name every ChallengeType constant and
 * will stop compiling if one is added without a label.
 */
internal fun challengeHelpLabel(type: ChallengeType, currentType: ChallengeType): String {
  val selectedChallenge = type == currentType
  return when (type) {
    ChallengeType.PASSWORD -> verificationActionLabel("Password", selectedChallenge)
    ChallengeType.PASSCODE -> verificationActionLabel("Passcode", selectedChallenge)
    ChallengeType.CODE_SMS -> verificationActionLabel("Text message", selectedChallenge)
    ChallengeType.CODE_CALL -> verificationActionLabel("Phone call", selectedChallenge)
    ChallengeType.CODE_EMAIL -> verificationActionLabel("Email", selectedChallenge)
    ChallengeType.CODE_APP -> verificationActionLabel("Authenticator app", selectedChallenge)
    ChallengeType.PUSH_APP -> verificationActionLabel("Push app", selectedChallenge)
    ChallengeType.CAPTCHA -> verificationActionLabel("CAPTCHA", selectedChallenge)
    ChallengeType.WEB_SESSION -> verificationActionLabel("Web sign-in", selectedChallenge)
    ChallengeType.LINK -> verificationActionLabel("Verification link", selectedChallenge)
    ChallengeType.USERNAME -> verificationActionLabel("Username", selectedChallenge)
    ChallengeType.EMAIL_ADDRESS -> verificationActionLabel("Email address", selectedChallenge)
    ChallengeType.PHONE_NUMBER -> verificationActionLabel("Phone number", selectedChallenge)
    ChallengeType.CARD_NUMBER_SECOND_LAST_FOUR -> verificationActionLabel("Card digits", selectedChallenge)
    ChallengeType.TERMS -> verificationActionLabel("Terms review", selectedChallenge)
  }
}

/**
 * The title is inserted as given, keeping the capitalisation chosen by the caller.
 */
internal fun verificationActionLabel(title: String, selectedChallenge: Boolean): String =
  if (selectedChallenge) {
    "Resend $title"
  } else {
    "Use $title"
  }

/**
 * Supplies the ChallengeType of a live request, typically the currentType that challengeHelpLabel
 * compares against. The card request maps to CARD_NUMBER_SECOND_LAST_FOUR, and every other subtype
 * maps to the enum constant of the same kind. Like primaryActionLabel, this when has no else and
 * must list every subtype.
 */
internal val ChallengeRequest.challengeType: ChallengeType
  get() = when (this) {
    is ChallengePasswordRequest -> ChallengeType.PASSWORD
    is ChallengePasscodeRequest -> ChallengeType.PASSCODE
    is ChallengeCodeSMSRequest -> ChallengeType.CODE_SMS
    is ChallengeCodeCallRequest -> ChallengeType.CODE_CALL
    is ChallengeCodeEmailRequest -> ChallengeType.CODE_EMAIL
    is ChallengeCodeAppRequest -> ChallengeType.CODE_APP
    is ChallengeLinkRequest -> ChallengeType.LINK
    is ChallengeUsernameRequest -> ChallengeType.USERNAME
    is ChallengeEmailAddressRequest -> ChallengeType.EMAIL_ADDRESS
    is ChallengePhoneNumberRequest -> ChallengeType.PHONE_NUMBER
    is ChallengeCardNumberRequest -> ChallengeType.CARD_NUMBER_SECOND_LAST_FOUR
    is ChallengePushAppRequest -> ChallengeType.PUSH_APP
    is ChallengeTermsRequest -> ChallengeType.TERMS
    is ChallengeCaptchaRequest -> ChallengeType.CAPTCHA
    is ChallengeWebSessionRequest -> ChallengeType.WEB_SESSION
  }

/**
 * The success and failure titles differ only in their verb, and both end with the service's
 * displayName followed by a period.
 */
internal fun linkSuccessTitle(details: Service): String =
  "Successfully linked ${details.displayName}."

internal fun linkErrorTitle(details: Service): String =
  "Failed to link ${details.displayName}."

/**
 * Unlike the terms message in challengeCopy, this text names no link and asks the user to agree
 * inside the service itself.
 */
internal fun termsChallengeMessage(details: Service): String =
  "Please open ${details.displayName} and agree to the terms and conditions to continue."

/**
 * Maps each unrecoverable error kind to a fixed message. The when has no else, so a new
 * UnrecoverableLinkError value needs a message before this compiles.
 */
internal fun unrecoverableLinkMessage(kind: UnrecoverableLinkError, details: Service): String =
  when (kind) {
    UnrecoverableLinkError.ChallengeNotFound ->
      "This verification step is not supported by ${details.displayName}"
    UnrecoverableLinkError.ChallengeUnsupported ->
      "We received an unsupported verification step from ${details.displayName}. Please try again later."

    // InternalServerError, UserNotAuthorized and AccountAlreadyLinked use messages that never
    // mention the service, so their text is the same for every Service.
    UnrecoverableLinkError.InternalServerError -> "Something went wrong. Please try again later."
    UnrecoverableLinkError.UnexpectedStatusCode ->
      "Your request took too long to process. Please try again later."

    UnrecoverableLinkError.UserNotFound ->
      "You must have a user account to link any ${details.displayName} accounts."

    UnrecoverableLinkError.UserNotAuthorized ->
      "You don’t have permission to link any accounts."

    UnrecoverableLinkError.SelectChallengeWrongState ->
      "You cannot submit this verification step to ${details.displayName}"

    // This is the only message here that points the user to the service itself to create an
    // account.
    UnrecoverableLinkError.ServiceAccountNotFound ->
      "No account is registered under the email address or phone number you provided. Please try again or open ${details.displayName} to sign up."

    UnrecoverableLinkError.AccountAlreadyLinked -> "This account is already linked."
  }
