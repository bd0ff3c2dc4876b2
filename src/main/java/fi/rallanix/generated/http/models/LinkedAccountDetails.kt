/*
 * Declares a sealed base for linked account details, whose JSON subtypes are distinguished by a
 * "state" field.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@JsonClassDiscriminator(discriminator = "state")
@Serializable
@ExperimentalSerializationApi
sealed interface LinkedAccountDetails
