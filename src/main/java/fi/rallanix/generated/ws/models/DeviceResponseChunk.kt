/*
 * One page of a device response: its string data plus position among the total pages.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any is missing.
 */
@Serializable

data class DeviceResponseChunk (

    @SerialName("totalPages")
    val total: kotlin.Int,

    @SerialName("page")
    val index: kotlin.Int,

    @SerialName("data")
    val data: kotlin.String
)
