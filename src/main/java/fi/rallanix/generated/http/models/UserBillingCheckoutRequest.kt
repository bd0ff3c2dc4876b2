/*
 * Carries the billing plan chosen for a checkout, serialized as JSON under the key billingPlan.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class UserBillingCheckoutRequest(
    @SerialName("billingPlan")
    public val billingPlan: UserBillingCheckoutRequestBillingPlan,
)
