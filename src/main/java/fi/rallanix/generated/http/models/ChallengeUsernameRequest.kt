/*
 * Asks the user for the account's username, as one ChallengeRequest variant with no fields
 * of its own.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with challengeType "username".
 */
@Serializable
@SerialName("username")
@JsonClassDiscriminator("challengeType")
data object ChallengeUsernameRequest : ChallengeRequest
