/*
 * Holds the session_expired outcome for a linked account in a trade quote, with the same identity
 * fields as results_found but no count.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("session_expired")
@JsonClassDiscriminator("outcome")
data class TradeQuoteLinkedAccountSessionExpired(
    @SerialName("linkedAccountID")
    @Contextual
    val linkedAccountID: UUID,
    @SerialName("service")
    val service: Service,
    @SerialName("serviceUserID")
    val serviceUserID: String,
) : TradeQuoteLinkedAccountResult
