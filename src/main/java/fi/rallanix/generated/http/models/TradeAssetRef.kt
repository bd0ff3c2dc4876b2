/*
 * Sealed polymorphic base type: when decoding, kotlinx serialization reads assetKind, not the
 * default type key, to choose the subtype.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("assetKind")
@ExperimentalSerializationApi
sealed interface TradeAssetRef
