/*
 * Variant of CurrentBalance holding only an available balance, tagged "available" during
 * polymorphic serialization.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "available")
data class CurrentBalanceAvailable(
    @SerialName(value = "available")
    val available: Balance,
) : CurrentBalance
