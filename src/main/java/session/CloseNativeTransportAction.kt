/*
 * Closes the client's native transport handle, if there is one.
 */
package session

import fi.rallanix.session.NativeTransportRuntime
import fi.rallanix.session.SensitiveTransportClient

internal class CloseNativeTransportAction(
    private val client: SensitiveTransportClient,
) {
    suspend operator fun invoke() {
        // Atomic getAndSet clears the handle, so only one caller gets a nonzero value to shut
        // down.
        val handle = client.handle.getAndSet(0L)
        if (handle != 0L) {
            NativeTransportRuntime.shutdown(handle)
        }
    }
}
