/*
 * Asks the user for the account's password, as one ChallengeRequest variant with no fields
 * of its own.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with challengeType "password".
 */
@Serializable
@SerialName("password")
@JsonClassDiscriminator("challengeType")
data object ChallengePasswordRequest : ChallengeRequest
