/*
 * Stands for something outside the linked accounts, such as money sent to or received from
 * someone else. It has no fields, so the same object serves as a TradeAsset and as its own
 * TradeAssetRef.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * In polymorphic JSON this variant is tagged with assetKind "other".
 */
@Serializable
@SerialName("other")
@JsonClassDiscriminator("assetKind")
data object OtherAsset : TradeAsset, TradeAssetRef
