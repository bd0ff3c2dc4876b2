/*
 * Carries a not-found error response body, serialized under the keys kind, message and details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only details has a default, so input without that key still decodes while kind and message stay
 * required.
 */
@Serializable
public data class NotFoundUserOrServiceAccountOrChallengeErrorResponse(
  @SerialName("kind")
  public val kind: NotFoundUserOrServiceAccountOrChallengeErrorResponseKind,
  @SerialName("message")
  public val message: String,
  @SerialName("details")
  public val details: String? = null)
