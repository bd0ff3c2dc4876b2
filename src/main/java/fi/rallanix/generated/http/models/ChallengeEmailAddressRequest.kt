/*
 * Asks the user for the email address of the account, as one ChallengeRequest variant with no
 * fields of its own.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with challengeType "email_address".
 */
@Serializable
@SerialName("email_address")
@JsonClassDiscriminator("challengeType")
data object ChallengeEmailAddressRequest : ChallengeRequest
