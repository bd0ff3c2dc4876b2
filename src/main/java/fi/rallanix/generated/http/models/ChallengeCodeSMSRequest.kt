/*
 * Describes an SMS code challenge: the masked destination number and the code length.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The code_sms name tags this subtype when it is serialized polymorphically as a ChallengeRequest.
 */
@Serializable
@SerialName("code_sms")
public data class ChallengeCodeSMSRequest(
    @SerialName("maskedPhoneNumber")
    val maskedPhoneNumber: String,
    @SerialName("codeLength")
    val codeLength: Int,
) : ChallengeRequest
