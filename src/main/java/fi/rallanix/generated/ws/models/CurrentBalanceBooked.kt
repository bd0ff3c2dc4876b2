/*
 * Serializable CurrentBalance variant holding one booked Balance, identified as "booked" when
 * decoded polymorphically.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("booked")
@Serializable
public data class CurrentBalanceBooked(
    @SerialName("booked")
    public val booked: Balance,
) : CurrentBalance
