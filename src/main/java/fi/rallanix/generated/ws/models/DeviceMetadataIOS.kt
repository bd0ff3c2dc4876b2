/*
 * Describes an iOS device for JSON via kotlinx.serialization; "ios" is the type name that selects
 * this class when a DeviceMetadata value is decoded polymorphically.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Fields without defaults must appear in the input or decoding fails; the nullable ones default to
 * null and may be omitted.
 */
@Serializable
@SerialName("ios")
@JsonClassDiscriminator("os")
data class DeviceMetadataIOS(
    val cfNetworkBundleInfoDictionaryCFBundleVersion: String? = null,
    val deviceUserInterfaceIdiom: String,
    val deviceName: String,
    val deviceSystemVersion: String,
    val localeLanguageLanguageCode: String? = null,
    val localeRegion: String? = null,
    val utsnameMachine: String,
    val utsnameRelease: String,
    val processInfoEnvironmentSimulatorModelIdentifier: String? = null,
    val screenBoundsHeight: Int,
    val screenScale: Int,
    val screenBoundsWidth: Int,
    val timeZone: String,
) : DeviceMetadata
