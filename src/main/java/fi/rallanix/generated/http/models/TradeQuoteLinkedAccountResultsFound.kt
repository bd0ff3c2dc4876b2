/*
 * Holds the results_found outcome for one linked account in a trade quote, carrying the account's
 * identity fields and a count of results.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("results_found")
@JsonClassDiscriminator("outcome")
data class TradeQuoteLinkedAccountResultsFound(
    @SerialName("linkedAccountID")
    @Contextual
    val linkedAccountID: UUID,
    @SerialName("service")
    val service: Service,
    @SerialName("serviceUserID")
    val serviceUserID: String,
    @SerialName("count")
    val count: Int,
) : TradeQuoteLinkedAccountResult
