/*
 * Serves as the closed base type for counterparty quote request variants.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The variant is selected by the "kind" field rather than "type".
 */
@Serializable
@JsonClassDiscriminator("kind")
@ExperimentalSerializationApi
sealed interface CounterpartyQuoteRequest
