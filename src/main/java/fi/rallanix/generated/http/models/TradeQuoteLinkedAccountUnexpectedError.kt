package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Error variant of [TradeQuoteLinkedAccountResult].
 */
@Serializable
@SerialName(value = "unexpected_error")
@JsonClassDiscriminator("outcome")
data class TradeQuoteLinkedAccountUnexpectedError(
    @Contextual
    @SerialName("linkedAccountID")
    val linkedAccountID: UUID,
    @SerialName("service")
    val service: Service,
    @SerialName("serviceUserID")
    val serviceUserID: String
) : TradeQuoteLinkedAccountResult
