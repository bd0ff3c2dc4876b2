/*
 * Models a transport quote request as a kotlinx-serializable data class implementing
 * TradeAssetQuoteRequest. Origin and destination may each be given as coordinates, an address, or
 * both, and every field defaults to null, so any of them may be absent from decoded input.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization of TradeAssetQuoteRequest, "transport" is the class discriminator
 * value. Because seats is a contextual BigDecimal, a serializer for it must be registered in the
 * SerializersModule.
 */
@SerialName(value = "transport")
@Serializable
data class TransportAssetQuoteRequest (

    @SerialName(value = "serviceAssetID")
    val serviceAssetID: kotlin.String? = null,

    @SerialName(value = "originCoordinates")
    val originCoordinates: Coordinates? = null,

    @SerialName(value = "originAddress")
    val originAddress: Address? = null,

    @SerialName(value = "destinationCoordinates")
    val destinationCoordinates: Coordinates? = null,

    @SerialName(value = "destinationAddress")
    val destinationAddress: Address? = null,

    @SerialName(value = "seats")
    @Contextual
    val seats: BigDecimal? = null,

    @SerialName(value = "departureDateTime")
    val departureDateTime: kotlin.String? = null,

    @SerialName(value = "serviceAccountID")
    val serviceAccountID: kotlin.String? = null

) : TradeAssetQuoteRequest
