/*
 * Carries one message of a thread over HTTP as a kotlinx.serialization model, with JSON keys
 * matching the property names exactly.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only text lacks a default, so decoding JSON without a text key throws, while any other absent
 * field becomes null.
 */
@Serializable
public data class MessageThreadMessage(
    @SerialName("serviceMessageID")
    public val serviceMessageID: String? = null,
    @SerialName("senderProfileURN")
    public val senderProfileURN: String? = null,
    @SerialName("senderLegalName")
    public val senderLegalName: String? = null,
    @SerialName("senderUsername")
    public val senderUsername: String? = null,
    @SerialName("text")
    public val text: String,
    @SerialName("dateTime")
    public val dateTime: String? = null,
)
