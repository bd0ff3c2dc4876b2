/*
 * Serializable headers sent with a device connection frame; only traceparent is required, while
 * tracestate, baggage and signature default to null when absent.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class DeviceConnectionFrameHeaders(
    @SerialName("traceparent")
    public val traceparent: String,
    @SerialName("tracestate")
    public val tracestate: String? = null,
    @SerialName("baggage")
    public val baggage: String? = null,
    @SerialName("signature")
    public val signature: String? = null,
)
