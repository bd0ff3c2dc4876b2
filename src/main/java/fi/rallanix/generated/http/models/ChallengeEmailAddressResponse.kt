/*
 * Email-address variant of ChallengeResponse, mapped to and from JSON by kotlinx.serialization.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The "email_address" tag selects this variant when challenge responses are decoded
 * polymorphically.
 */
@Serializable
@JsonClassDiscriminator("challengeType")
@SerialName("email_address")
data class ChallengeEmailAddressResponse(
    @SerialName("emailAddress")
    val emailAddress : String
) : ChallengeResponse
