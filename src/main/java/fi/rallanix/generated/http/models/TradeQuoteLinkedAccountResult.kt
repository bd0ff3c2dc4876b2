package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Per-linked-account result. `outcome` discriminates.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "outcome")
@ExperimentalSerializationApi
sealed interface TradeQuoteLinkedAccountResult
