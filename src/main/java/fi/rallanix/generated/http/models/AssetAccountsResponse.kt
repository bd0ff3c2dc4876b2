/*
 * Serializable response body carrying a list of asset accounts alongside linked-account status
 * references.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AssetAccountsResponse(
    @SerialName("linkedAccounts")
    val linkedAccounts: List<LinkedAccountStatusRef>,
    @SerialName("assetAccounts")
    val assetAccounts: List<AssetAccount>,
)
