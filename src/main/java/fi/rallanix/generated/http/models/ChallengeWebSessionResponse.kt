/*
 * Holds a web session result, a final URL and cookies, tagged web_session when serialized as a
 * ChallengeResponse.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("web_session")
public data class ChallengeWebSessionResponse(
  @SerialName("finalURL")
  public val finalURL: String,
  @SerialName("cookies")
  public val cookies: List<ChallengeWebSessionCookie>,
) : ChallengeResponse
