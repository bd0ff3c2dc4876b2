/*
 * Serializable reference to a linked account: its UUID, whose @Contextual marker needs a
 * serializer registered at runtime, plus service, service user ID and state.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class LinkedAccountStatusRef(
    @Contextual val linkedAccountID: UUID,
    val service: Service,
    val serviceUserID: String,
    val state: LinkedAccountStatusRefState,
) {
}
