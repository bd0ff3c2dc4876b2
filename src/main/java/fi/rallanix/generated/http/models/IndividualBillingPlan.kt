/*
 * Billing plan of an individual user; unpaid until a checkout completes.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IndividualBillingPlan {
    @SerialName("unpaid")
    UNPAID,
    @SerialName("monthly")
    MONTHLY,
    @SerialName("annual")
    ANNUAL,
}
