/*
 * Quote request body for a message-thread asset, carrying only the required text.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * As a TradeAssetQuoteRequest, it serializes with assetKind set to message_thread.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("message_thread")
@JsonClassDiscriminator("assetKind")
data class MessageThreadAssetQuoteRequest(
    val text: String
) : TradeAssetQuoteRequest
