/*
 * Kind of an error reply saying the user has no key envelope.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotFoundUserKeyEnvelopeErrorResponseKind {
    @SerialName("not_found_user_key_envelope")
    NOT_FOUND_USER_KEY_ENVELOPE,
}
