/*
 * Holds one service record for kotlinx.serialization, with JSON keys pinned by SerialName so
 * renaming a property keeps the wire format.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only thumbhash may be absent and then decodes as null; a missing required field makes decoding
 * fail.
 */
@Serializable
data class Service(
    @SerialName("id")
    val id: ServiceID,
    @SerialName("displayName")
    val displayName: String,
    @SerialName("logoURL")
    val logoURL: String,
    @SerialName("thumbhash")
    val thumbhash: String? = null,
    @SerialName("accentColor")
    val accentColor: String,
)
