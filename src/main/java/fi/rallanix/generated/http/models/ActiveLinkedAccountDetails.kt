/*
 * Models an active linked account as a LinkedAccountDetails subtype; legalName is required, while
 * the other fields default to null when absent from JSON.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The serial name "active" identifies this subtype in polymorphic JSON, with "state" named as the
 * discriminator key.
 */
@SerialName("active")
@Serializable
@JsonClassDiscriminator("state")
public data class ActiveLinkedAccountDetails(
  @SerialName("accountOpened")
  public val accountOpened: String? = null,
  @SerialName("username")
  public val username: String? = null,
  @SerialName("emailAddress")
  public val emailAddress: String? = null,
  @SerialName("legalName")
  public val legalName: String,
) : LinkedAccountDetails
