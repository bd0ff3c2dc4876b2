/*
 * Asks the user for the phone number of the account, as one ChallengeRequest variant with no
 * fields of its own.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with challengeType "phone_number".
 */
@Serializable
@SerialName("phone_number")
@JsonClassDiscriminator("challengeType")
data object ChallengePhoneNumberRequest : ChallengeRequest
