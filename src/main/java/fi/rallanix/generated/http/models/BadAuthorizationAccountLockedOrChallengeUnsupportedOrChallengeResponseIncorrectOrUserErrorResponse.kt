package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Error response for Bad Authorization error.
 */
@Serializable
public data class BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse(
  @SerialName("kind")
  public val kind: BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind,
  @SerialName("message")
  public val message: String,
  @SerialName("details")
  public val details: String? = null,
)
