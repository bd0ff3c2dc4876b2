/*
 * Retries reconnecting the session with growing waits until it has a transport or is no longer
 * active.
 */
package session

import fi.rallanix.session.NativeTransportRuntime
import kotlinx.coroutines.delay
import kotlin.math.min

internal class ReconnectLoopAction(
    private val session: Session,
) {
    // Up to five attempts, doubling the wait each time up to 15 seconds.
    suspend operator fun invoke() {
        var backoffMillis = 1_000L
        repeat(5) {
            delay(backoffMillis)
            // Checked after each wait, so a session deactivated meanwhile is not reconnected.
            if (!session.active) return
            try {
                session.reconnect()
                if (session.transport != null) {
                    return
                }
            } catch (error: Throwable) {
                NativeTransportRuntime.log(5, "Sensitive websocket reconnect failed: ${error.message}")
            }
            // Reached after a throw or a null transport; the waits run 1, 2, 4, 8, then 15
            // seconds.
            backoffMillis = min(backoffMillis * 2, 15_000L)
        }
    }
}
