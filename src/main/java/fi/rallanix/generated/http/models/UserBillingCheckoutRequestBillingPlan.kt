/*
 * Billing plan a checkout is started for.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UserBillingCheckoutRequestBillingPlan {
    @SerialName("monthly")
    MONTHLY,
    @SerialName("annual")
    ANNUAL,
}
