/*
 * Serializable response body carrying a list of trades alongside linked-account status references.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
data class TradesResponse(
  val linkedAccounts: List<LinkedAccountStatusRef>,
  val trades: List<Trade>,
)
