/*
 * Quote-request form of the "user" counterparty; both fields default to null, so either may be
 * left out when decoding.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("user")
public data class UserCounterpartyQuoteRequest(
  public val legalName: String? = null,
  public val username: String? = null,
) : CounterpartyQuoteRequest
