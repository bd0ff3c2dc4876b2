/*
 * Carries a captcha challenge URL and the callback URL prefix as one ChallengeRequest variant.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with challengeType "captcha".
 */
@Serializable
@SerialName(value = "captcha")
@JsonClassDiscriminator(discriminator = "challengeType")
public data class ChallengeCaptchaRequest(
    @SerialName(value = "challengeURL")
    public val challengeURL: String,
    @SerialName(value = "callbackURLPrefix")
    public val callbackURLPrefix: String,
) : ChallengeRequest
