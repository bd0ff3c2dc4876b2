/*
 * Serializable account record for one AssetAccount variant; its serial name "transport" is the
 * discriminator value written when it is encoded polymorphically.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("transport")
@JsonClassDiscriminator("assetKind")
data class TransportAccount(
  val serviceAccountID: String,
  val accountKind: TransportAccountKind,
  val nickname: String,
  @Contextual val linkedAccountID: UUID,
  val service: Service,
) : AssetAccount
