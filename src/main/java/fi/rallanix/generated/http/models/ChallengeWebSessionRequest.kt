/*
 * Holds the input of a web session challenge as an immutable kotlinx-serializable value, with JSON
 * keys identical to the property names.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically as a ChallengeRequest, web_session is written as the type
 * discriminator value.
 */
@Serializable
@SerialName("web_session")
public data class ChallengeWebSessionRequest(
  @SerialName("startURL")
  public val startURL: String,
  @SerialName("completionURLPrefixes")
  public val completionURLPrefixes: List<String>,
  @SerialName("cookieDomains")
  public val cookieDomains: List<String>,
  @SerialName("initialCookies")
  public val initialCookies: List<ChallengeWebSessionCookie>,
  @SerialName("userAgent")
  public val userAgent: String,
) : ChallengeRequest
