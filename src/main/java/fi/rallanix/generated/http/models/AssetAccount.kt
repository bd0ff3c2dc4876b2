/*
 * Declares a sealed, polymorphic root type for asset accounts.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Decoding picks the concrete subtype from the JSON assetKind field instead of the default type
 * key.
 */
@ExperimentalSerializationApi
@Serializable
@JsonClassDiscriminator("assetKind")
sealed interface AssetAccount
