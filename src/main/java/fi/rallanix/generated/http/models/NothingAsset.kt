/*
 * Stands for the empty side of a trade, where nothing is given or received. It has no fields, so
 * the same object serves as a TradeAsset and as its own TradeAssetRef.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with assetKind "nothing".
 */
@Serializable
@SerialName("nothing")
@JsonClassDiscriminator("assetKind")
data object NothingAsset : TradeAsset, TradeAssetRef
