/*
 * Sealed root for device FinanceKit responses, where the JSON "kind" field selects the decoded
 * subtype.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("kind")
@ExperimentalSerializationApi
sealed interface DeviceFinanceKitResponse
