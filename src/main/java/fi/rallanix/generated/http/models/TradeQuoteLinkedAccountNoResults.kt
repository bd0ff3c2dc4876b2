/*
 * Reports, for one linked account, a trade quote that returned no results, with the account's
 * service, service user ID and reason.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * "no_results" is the discriminator value that marks this variant of
 * TradeQuoteLinkedAccountResult.
 */
@Serializable
@SerialName("no_results")
@JsonClassDiscriminator("outcome")
public data class TradeQuoteLinkedAccountNoResults(
  @Contextual
  @SerialName("linkedAccountID")
  public val linkedAccountID: UUID,
  @SerialName("service")
  public val service: Service,
  @SerialName("serviceUserID")
  public val serviceUserID: String,
  @SerialName("reason")
  public val reason: TradeQuoteNoResultsReason,
) : TradeQuoteLinkedAccountResult
