/*
 * Models an error body with a required kind and message, plus optional details.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If "details" is missing from the input, decoding still succeeds because the field defaults to
 * null.
 */
@Serializable
data class AlreadyLinkedServiceAccountErrorResponse (

    @SerialName(value = "kind")
    val kind: AlreadyLinkedServiceAccountErrorResponseKind,

    @SerialName(value = "message")
    val message: kotlin.String,

    @SerialName(value = "details")
    val details: kotlin.String? = null

)
