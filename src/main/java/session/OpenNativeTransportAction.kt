/*
 * Makes sure the client holds an open native transport handle, creating a new one when none is
 * usable.
 */
package session

import fi.rallanix.session.NativeTransportRuntime
import fi.rallanix.session.SensitiveTransportClient
import fi.rallanix.session.SensitiveTransportOpenException

internal class OpenNativeTransportAction(
    private val client: SensitiveTransportClient,
    private val clientID: String,
    private val userAuthorizationToken: String,
) {
    suspend operator fun invoke() {
        // An already open handle is reused; a closed one is shut down and replaced.
        val currentHandle = client.handle.get()
        if (currentHandle != 0L) {
            if (NativeTransportRuntime.isOpen(currentHandle)) {
                return
            }
            NativeTransportRuntime.shutdown(currentHandle)
            // Cleared before initializing, so a failed open does not leave the shut-down handle
            // stored.
            client.handle.set(0L)
        }

        // Initialize takes two fixed values plus the client ID and user token; a zero result means
        // it failed.
        val nextHandle = NativeTransportRuntime.initialize(
            "v43-0.ws.example",
            "/p+Q9anru3NSAF6ei3I4tUK7v4eMcTXwABSpOf8u8Qk=",
            clientID,
            userAuthorizationToken,
        )
        if (nextHandle == 0L) {
            throw SensitiveTransportOpenException("Failed to open sensitive transport session")
        }
        client.handle.set(nextHandle)
    }
}
