/*
 * Kind of an error reply saying the app is disabled until a payment is made.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DisabledPendingPaymentAppErrorResponseKind {
    @SerialName("disabled_pending_payment_app")
    DISABLED_PENDING_PAYMENT_APP,
}
