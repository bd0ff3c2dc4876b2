/*
 * Serializable sealed contract whose implementations all expose a message string.
 */
package fi.rallanix.errors

import kotlinx.serialization.Serializable

@Serializable
sealed interface CandleError {
    val message: String?
}
