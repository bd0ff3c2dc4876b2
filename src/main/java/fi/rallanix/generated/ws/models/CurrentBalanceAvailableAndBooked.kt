/*
 * Variant of CurrentBalance holding both the available and booked balances.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "availableAndBooked" identifies this variant when decoding a CurrentBalance.
 */
@Serializable
@SerialName(value = "availableAndBooked")
data class CurrentBalanceAvailableAndBooked(
    @SerialName(value = "available")
    val available: Balance,
    @SerialName(value = "booked")
    val booked: Balance,
) : CurrentBalance
