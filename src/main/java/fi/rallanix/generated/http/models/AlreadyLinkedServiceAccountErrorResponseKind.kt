/*
 * Kind of an error reply saying the service account is already linked.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AlreadyLinkedServiceAccountErrorResponseKind {
    @SerialName("already_linked_service_account")
    ALREADY_LINKED_SERVICE_ACCOUNT,
}
