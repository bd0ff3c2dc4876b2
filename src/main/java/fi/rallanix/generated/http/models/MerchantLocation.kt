/*
 * Holds a merchant's location as three required strings; decoding fails if any key is missing,
 * because none has a default.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

public data class MerchantLocation(
    @SerialName("countryCode")
    public val countryCode: String,
    @SerialName("countrySubdivisionCode")
    public val countrySubdivisionCode: String,
    @SerialName("localityName")
    public val localityName: String
) {

}
