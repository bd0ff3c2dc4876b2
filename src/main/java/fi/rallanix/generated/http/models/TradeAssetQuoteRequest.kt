/*
 * Declares a sealed polymorphic base type whose JSON encoding records the concrete subtype under
 * an assetKind key.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("assetKind")
@ExperimentalSerializationApi
sealed interface TradeAssetQuoteRequest
