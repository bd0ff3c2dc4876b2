/*
 * What kind of movement of money a transaction is.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TransactionType {
    @SerialName("purchase")
    PURCHASE,
    @SerialName("transfer")
    TRANSFER,
    @SerialName("deposit")
    DEPOSIT,
    @SerialName("withdrawal")
    WITHDRAWAL,
    @SerialName("other")
    OTHER,
}
