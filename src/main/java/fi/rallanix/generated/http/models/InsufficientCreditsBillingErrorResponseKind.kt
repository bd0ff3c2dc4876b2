/*
 * Kind of a billing error reply saying no credits are left.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class InsufficientCreditsBillingErrorResponseKind {
    @SerialName("insufficient_credits_billing")
    INSUFFICIENT_CREDITS_BILLING,
}
