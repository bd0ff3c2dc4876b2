/*
 * Wraps a Query into a serializable accounts request of the DeviceFinanceKitRequest family.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The "accounts" tag under "kind" picks this class when decoding.
 */
@Serializable
@SerialName("accounts")
@JsonClassDiscriminator("kind")
data class DeviceFinanceKitAccountsRequest(
    @SerialName("query")
    val query: Query,
) : DeviceFinanceKitRequest
