/*
 * Carries an account number, routing number and account kind, mapped by kotlinx.serialization to
 * JSON keys matching the property names.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ACHDetails(
  @SerialName("accountNumber")
  public val accountNumber: String,
  @SerialName("routingNumber")
  public val routingNumber: String,
  @SerialName("accountKind")
  public val accountKind: ACHAccountKind,
)
