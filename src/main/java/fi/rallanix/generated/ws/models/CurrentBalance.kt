package fi.rallanix.generated.ws.models

import kotlinx.serialization.Serializable

/**
 * Balance of the account: available, booked, or both.
 */
@Serializable
sealed interface CurrentBalance
