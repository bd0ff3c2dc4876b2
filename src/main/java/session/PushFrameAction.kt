/*
 * Pushes one frame through the client's native transport.
 */
package session

import fi.rallanix.session.NativeTransportRuntime
import fi.rallanix.session.SensitiveTransportClient

internal class PushFrameAction(
    private val client: SensitiveTransportClient,
    private val frame: String,
) {
    suspend operator fun invoke(): Boolean {
        val handle = client.handle.get()
        // With a zero handle nothing is sent and false is returned.
        if (handle == 0L) {
            return false
        }
        return NativeTransportRuntime.pushFrame(handle, frame)
    }
}
