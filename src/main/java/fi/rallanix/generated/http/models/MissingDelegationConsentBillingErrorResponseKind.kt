/*
 * Kind of a billing error reply saying delegation consent has not been given.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MissingDelegationConsentBillingErrorResponseKind {
    @SerialName("missing_delegation_consent_billing")
    MISSING_DELEGATION_CONSENT_BILLING,
}
