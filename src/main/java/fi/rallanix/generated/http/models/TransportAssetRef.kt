/*
 * Identifies a transport trade asset by its service trade ID and linked account.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "transport" serial name tags this variant under TradeAssetRef, and the UUID needs a
 * registered contextual serializer.
 */
@Serializable
@SerialName("transport")
data class TransportAssetRef(
    @SerialName("serviceTradeID") val serviceTradeID: String,
    @SerialName("linkedAccountID") @Contextual val linkedAccountID: UUID
) : TradeAssetRef
