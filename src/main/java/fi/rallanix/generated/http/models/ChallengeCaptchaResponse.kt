/*
 * Carries the callback URL that answers a captcha challenge, as one ChallengeResponse variant.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged "captcha" under challengeType.
 */
@Serializable
@SerialName(value = "captcha")
@JsonClassDiscriminator(discriminator = "challengeType")
public data class ChallengeCaptchaResponse(
    @SerialName(value = "callbackURL")
    public val callbackURL: String,
) : ChallengeResponse
