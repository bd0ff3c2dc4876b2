/*
 * Serializable error body with a required kind and message; details becomes null when the input
 * omits it.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
public data class DisabledPremiumServiceErrorResponse(
  public val kind: DisabledPremiumServiceErrorResponseKind,
  public val message: String,
  public val details: String? = null,
)
