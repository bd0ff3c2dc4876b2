/*
 * Models a request body of three required strings, serialized under their property names.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails on any missing key, because no field has a default.
 */
@Serializable
data class PutUserKeyEnvelopeRequest(
    @SerialName("credentialID")
    val credentialID: String,
    @SerialName("wrappingSalt")
    val wrappingSalt: String,
    @SerialName("encryptedUserPrivacyKey")
    val encryptedUserPrivacyKey: String,
)
