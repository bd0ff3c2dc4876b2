/*
 * Kind of an error reply saying the service needs a premium plan.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DisabledPremiumServiceErrorResponseKind {
    @SerialName("disabled_premium_service")
    DISABLED_PREMIUM_SERVICE,
}
