/*
 * Pairs a linked account's UUID with a free-form context string for JSON; the UUID needs a
 * contextual serializer registered at runtime.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class TradeQuoteContext(
  @Contextual
  @SerialName("linkedAccountID")
  public val linkedAccountID: UUID,
  @SerialName("context")
  public val context: String,
)
