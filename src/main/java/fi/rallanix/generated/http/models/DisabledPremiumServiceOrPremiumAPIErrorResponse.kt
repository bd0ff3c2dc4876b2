/*
 * Same shape as DisabledPremiumServiceErrorResponse, but with its own kind type; omitted details
 * decode as null.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
public data class DisabledPremiumServiceOrPremiumAPIErrorResponse(
  public val kind: DisabledPremiumServiceOrPremiumAPIErrorResponseKind,
  public val message: String,
  public val details: String? = null,
)
