/*
 * Grant data nested in the authorize response; userID is @Contextual, so the Json format needs a
 * registered UUID serializer.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class OAuthAuthorizeResponseTransientGrantPackage(
	val grantToken: String,
	val sessionState: UserSessionState,
	@Contextual val userID: UUID,
)
