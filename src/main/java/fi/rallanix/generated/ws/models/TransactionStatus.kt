/*
 * Whether a transaction is still pending or already booked.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TransactionStatus {
    @SerialName("pending")
    PENDING,
    @SerialName("booked")
    BOOKED,
}
