package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An asset account, serialized under the type name "asset".
 */
@SerialName("asset")
@Serializable
data class AssetAccount(
    @SerialName("id") val id: kotlin.String,
    @SerialName("displayName") val displayName: kotlin.String,
    @SerialName("accountDescription") val accountDescription: kotlin.String? = null,
    @SerialName("institutionName") val institutionName: kotlin.String,
    @SerialName("currencyCode") val currencyCode: kotlin.String,
    @SerialName("openingDate") val openingDate: kotlin.String? = null,
): Account
