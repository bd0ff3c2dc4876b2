package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Discriminated by `assetKind`.
 */
@Serializable
@JsonClassDiscriminator("assetKind")
@ExperimentalSerializationApi
sealed interface TradeAsset
