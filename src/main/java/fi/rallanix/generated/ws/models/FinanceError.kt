/*
 * Why the device could not answer a financial data request.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FinanceError {
    @SerialName("notAuthorized")
    NOT_AUTHORIZED,
    @SerialName("dataUnavailable")
    DATA_UNAVAILABLE,
    @SerialName("unknown")
    UNKNOWN,
}
