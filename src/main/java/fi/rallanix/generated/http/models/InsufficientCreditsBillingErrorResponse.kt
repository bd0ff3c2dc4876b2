/*
 * Serializable billing error payload with a kind, a message and optional details defaulting to
 * null.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.Serializable

@Serializable
data class InsufficientCreditsBillingErrorResponse(
    val kind: InsufficientCreditsBillingErrorResponseKind,
    val message: String,
    val details: String? = null,
)
