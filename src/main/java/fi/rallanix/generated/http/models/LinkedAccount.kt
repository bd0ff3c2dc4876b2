/*
 * A service account the user has linked: its ID, the service, the user's ID at that service and
 * the details whose "state" field tells their variant.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The UUID field needs a serializer registered in the Json serializers module.
 */
@Serializable
data class LinkedAccount(
    @SerialName("linkedAccountID")
    @Contextual
    val linkedAccountID: UUID,
    @SerialName("service")
    val service: Service,
    @SerialName("serviceUserID")
    val serviceUserID: String,
    @SerialName("details")
    val details: LinkedAccountDetails,
)
