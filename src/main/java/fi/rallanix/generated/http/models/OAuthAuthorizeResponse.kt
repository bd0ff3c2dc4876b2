/*
 * Serializable authorize response holding a code, redirect URI and state, plus a nested grant
 * package.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
data class OAuthAuthorizeResponse(
	val authorizationCode: String,
	val redirectURI: String,
	val state: String,
	val transientGrantPackage: OAuthAuthorizeResponseTransientGrantPackage,
)
