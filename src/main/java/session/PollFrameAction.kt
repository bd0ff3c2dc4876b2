/*
 * Polls the native transport for a frame when the client holds a handle.
 */
package session

import fi.rallanix.session.NativeTransportRuntime
import fi.rallanix.session.SensitiveTransportClient

internal class PollFrameAction(
    private val client: SensitiveTransportClient,
) {
    suspend operator fun invoke(): String? {
        val handle = client.handle.get()
        // Zero means there is no handle, so nothing is polled.
        if (handle == 0L) {
            return null
        }
        return NativeTransportRuntime.pollFrame(handle)
    }
}
