/*
 * Kinds of an error reply saying the service or the API call needs a premium plan.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DisabledPremiumServiceOrPremiumAPIErrorResponseKind {
    @SerialName("disabled_premium_service")
    DISABLED_PREMIUM_SERVICE,
    @SerialName("disabled_premium_api")
    PREMIUM_API,
}
