/*
 * Request body holding one boolean, serialized under the JSON key isGranted.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The field has no default, so decoding fails when isGranted is absent.
 */
@Serializable
data class UserBillingDelegationConsentRequest(
    @SerialName("isGranted") val isGranted: Boolean,
)
