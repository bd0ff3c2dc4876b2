/*
 * Holds one event-type trade asset as a serializable record, so it can travel as JSON alongside
 * other TradeAsset kinds.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import java.math.BigDecimal
import java.util.UUID

/**
 * Tagged "event" in polymorphic JSON; partySize and linkedAccountID are contextual, so the Json
 * instance must register BigDecimal and UUID serializers or encoding fails.
 */
@SerialName("event")
@Serializable
@JsonClassDiscriminator("assetKind")
public data class EventAsset(
  public val serviceTradeID: String,
  public val serviceAssetID: String,
  public val name: String,
  public val description: String,
  public val imageURL: String,
  public val locationCoordinates: Coordinates,
  public val locationAddress: Address,
  @Contextual
  public val partySize: BigDecimal,
  public val dateTime: String,
  @Contextual
  public val linkedAccountID: UUID,
  public val service: Service,
) : TradeAsset
