/*
 * Names each kind of link challenge; each value matches the challengeType tag of its
 * ChallengeRequest and ChallengeResponse variants.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ChallengeType {
    @SerialName("password")
    PASSWORD,
    @SerialName("passcode")
    PASSCODE,
    @SerialName("code_sms")
    CODE_SMS,
    @SerialName("code_call")
    CODE_CALL,
    @SerialName("code_email")
    CODE_EMAIL,
    @SerialName("code_app")
    CODE_APP,
    @SerialName("push_app")
    PUSH_APP,
    @SerialName("captcha")
    CAPTCHA,
    @SerialName("web_session")
    WEB_SESSION,
    @SerialName("link")
    LINK,
    @SerialName("username")
    USERNAME,
    @SerialName("email_address")
    EMAIL_ADDRESS,
    @SerialName("phone_number")
    PHONE_NUMBER,
    @SerialName("card_number_second_last_four")
    CARD_NUMBER_SECOND_LAST_FOUR,
    @SerialName("terms")
    TERMS,
}
