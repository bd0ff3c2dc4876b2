/*
 * Serializable sealed root type whose implementations must share this module and package.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.Serializable

@Serializable
sealed interface Account {

    companion object

}
