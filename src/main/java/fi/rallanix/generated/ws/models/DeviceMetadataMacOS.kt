package fi.rallanix.generated.ws.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Metadata information about an user's device (macOS variant)
 */
@Serializable
@SerialName(value = "macos")
@JsonClassDiscriminator("os")
data class DeviceMetadataMacOS (

    @SerialName(value = "cfNetworkBundleInfoDictionaryCFBundleVersion")
    val cfNetworkBundleInfoDictionaryCFBundleVersion: kotlin.String? = null,

    @SerialName(value = "hostLocalizedName")
    val hostLocalizedName: kotlin.String? = null,
    @SerialName(value = "processInfoHostName")
    val processInfoHostName: kotlin.String,
    @SerialName(value = "processInfoOperatingSystemVersionString")
    val processInfoOperatingSystemVersionString: kotlin.String,

    @SerialName(value = "localeLanguageLanguageCode")
    val localeLanguageLanguageCode: kotlin.String? = null,

    @SerialName(value = "localeRegion")
    val localeRegion: kotlin.String? = null,

    @SerialName(value = "utsnameMachine")
    val utsnameMachine: kotlin.String,
    @SerialName(value = "utsnameRelease")
    val utsnameRelease: kotlin.String,

    @SerialName(value = "screenFrameHeight")
    @Contextual
    val screenFrameHeight: java.math.BigDecimal? = null,

    @SerialName(value = "screenBackingScaleFactor")
    @Contextual
    val screenBackingScaleFactor: java.math.BigDecimal? = null,

    @SerialName(value = "screenFrameWidth")
    @Contextual
    val screenFrameWidth: java.math.BigDecimal? = null,

    /**
     * User's current time zone.
     */
    @SerialName(value = "timeZone")
    val timeZone: kotlin.String
) : DeviceMetadata
