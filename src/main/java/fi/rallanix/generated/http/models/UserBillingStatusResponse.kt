/*
 * Carries a user's billing status as decoded by kotlinx.serialization, mapping each named JSON key
 * to the plan, payer kind, consent flag, period bounds and credit amounts.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class UserBillingStatusResponse (
    @SerialName(value = "billingPlan")
    public val billingPlan: IndividualBillingPlan,
    @SerialName(value = "creditsRemaining")
    @Contextual
    public val creditsRemaining: java.math.BigDecimal,
    @SerialName(value = "creditsUsed")
    @Contextual
    public val creditsUsed: java.math.BigDecimal,
    @SerialName(value = "currentPeriodEnd")
    public val currentPeriodEnd: String,
    @SerialName(value = "currentPeriodStart")
    public val currentPeriodStart: String,
    @SerialName(value = "delegationConsentGranted")
    public val delegationConsentGranted: Boolean,
    @SerialName(value = "monthlyCreditLimit")
    @Contextual
    public val monthlyCreditLimit: java.math.BigDecimal,
    @SerialName(value = "payerKind")
    public val payerKind: BillingPayerKind
)
