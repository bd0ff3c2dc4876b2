/*
 * Holds the single url string decoded from a billing URL JSON response.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class BillingURLResponse(
    @SerialName(value = "url")
    public val url: String,
)
