/*
 * Carries a phone number as the answer to a challenge, one JSON variant of the ChallengeResponse
 * family.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The tag phone_number selects this class when a ChallengeResponse is decoded polymorphically.
 */
@Serializable
@SerialName("phone_number")
@JsonClassDiscriminator("challengeType")
public data class ChallengePhoneNumberResponse(public val phoneNumber: String) : ChallengeResponse
