/*
 * Models a message-thread trade asset: its messages, linked account, service and an optional
 * service trade ID that decoding may omit.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Encoded as a TradeAsset, the JSON carries assetKind message_thread; the UUID field needs a
 * contextual serializer registered.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("message_thread")
@JsonClassDiscriminator("assetKind")
data class MessageThreadAsset(
    val serviceTradeID: String? = null,
    val messages: List<MessageThreadMessage>,
    @Contextual
    val linkedAccountID: UUID,
    val service: fi.rallanix.generated.http.models.Service
) : TradeAsset
