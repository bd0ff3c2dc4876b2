/*
 * One trade: the asset given (from), the asset received (to), the other party and when it
 * happened.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * dateTime is an ISO 8601 timestamp kept as text.
 */
@Serializable
data class Trade(
    @SerialName("dateTime")
    val dateTime: String,
    @SerialName("from")
    val from: TradeAsset,
    @SerialName("to")
    val to: TradeAsset,
    @SerialName("counterparty")
    val counterparty: Counterparty,
)
