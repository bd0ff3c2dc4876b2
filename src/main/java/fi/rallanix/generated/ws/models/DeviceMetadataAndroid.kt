/*
 * Holds an Android device's build, locale, time zone and screen configuration as one
 * DeviceMetadata variant for JSON exchange; the BigDecimal density needs a contextual serializer
 * registered in the Json module, or encoding fails.
 */
package fi.rallanix.generated.ws.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Polymorphic JSON marks this class with the value android under the os key.
 */
@JsonClassDiscriminator(discriminator = "os")
@SerialName("android")
@Serializable
data class DeviceMetadataAndroid(
    val buildModel: String,
    val buildDevice: String,
    val buildVersionRelease: String,
    val buildVersionSDKInt: Int,
    val localeLanguage: String,
    val localeCountry: String,
    val timeZone: String,
    val resourcesConfigurationScreenHeightDP: Int,
    val resourcesConfigurationScreenWidthDP: Int,
    @Contextual val resourcesDisplayMetricsDensity: BigDecimal,
    val resourcesConfigurationSmallestScreenWidthDP: Int,
) : DeviceMetadata
