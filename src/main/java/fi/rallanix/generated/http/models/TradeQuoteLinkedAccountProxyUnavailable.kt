/*
 * Models one per-linked-account trade quote result, chosen when the JSON outcome field holds
 * proxy_unavailable.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs a UUID serializer registered in the Json instance's serializers module, because
 * linkedAccountID is Contextual.
 */
@Serializable
@SerialName(value = "proxy_unavailable")
data class TradeQuoteLinkedAccountProxyUnavailable(
    /**
     * UUID
     */
    @SerialName(value = "linkedAccountID")
    @Contextual
    val linkedAccountID: UUID,
    @SerialName(value = "service")
    val service: Service,
    @SerialName(value = "serviceUserID")
    val serviceUserID: String,
) : TradeQuoteLinkedAccountResult
