/*
 * Who holds a fiat, crypto or stock account.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FinancialAccountKind {
    @SerialName("individual")
    INDIVIDUAL,
    @SerialName("business")
    BUSINESS,
}
