/*
 * Serializable Linux host details implementing DeviceMetadata; "linux" is its polymorphic type
 * tag.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Locale fields default to null and may be absent; every other field is required when decoding.
 */
@Serializable
@SerialName("linux")
data class DeviceMetadataLinux(
    val processInfoHostName: String,
    val processInfoOperatingSystemVersionString: String,
    val localeLanguageLanguageCode: String?=null,
    val localeRegion: String?=null,
    val utsnameMachine: String,
    val utsnameRelease: String,
    val timeZone: String,
    ) : DeviceMetadata
