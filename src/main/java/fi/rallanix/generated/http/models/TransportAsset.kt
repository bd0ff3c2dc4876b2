/*
 * Describes a transport trade asset as a JSON-serializable record holding its service identifiers,
 * route endpoints as coordinates plus addresses, seat count, departure and arrival times, and
 * linked account. The times stay plain strings, so nothing here parses or checks them.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * When encoded polymorphically as a TradeAsset, this class is tagged with the value "transport".
 * Its BigDecimal and UUID fields are contextual, so the Json instance's serializers module must
 * supply serializers for them or encoding and decoding fail.
 */
@Serializable
@SerialName("transport")
@JsonClassDiscriminator("assetKind")
data class TransportAsset(
    @SerialName("serviceTradeID")
    val serviceTradeID: String,
    @SerialName("serviceAssetID")
    val serviceAssetID: String,
    @SerialName("serviceAccountID")
    val serviceAccountID: String,
    @SerialName("name")
    val name: String,
    @SerialName("description")
    val description: String,
    @SerialName("imageURL")
    val imageURL: String,
    @SerialName("originCoordinates")
    val originCoordinates: Coordinates,
    @SerialName("originAddress")
    val originAddress: Address,
    @SerialName("destinationCoordinates")
    val destinationCoordinates: Coordinates,
    @SerialName("destinationAddress")
    val destinationAddress: Address,
    @SerialName("seats")
    val seats: @Contextual BigDecimal,
    @SerialName("departureDateTime")
    val departureDateTime: String,
    @SerialName("arrivalDateTime")
    val arrivalDateTime: String,
    @SerialName("linkedAccountID")
    val linkedAccountID: @Contextual UUID,
    @SerialName("service")
    val service: Service,
) : TradeAsset
