/*
 * Serializable user counterparty whose "user" serial name tags it among polymorphic Counterparty
 * variants; all three fields are required when decoding.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("user")
public data class UserCounterparty(
  public val legalName: String,
  public val avatarURL: String,
  public val username: String,
) : Counterparty
