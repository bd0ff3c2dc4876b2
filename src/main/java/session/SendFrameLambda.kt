/*
 * Sends one payload through the session inside an OpenTelemetry span and returns the session's
 * result.
 */
package session

import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import tracing.startSpan

internal class SendFrameLambda(
    private val session: Session,
    private val payload: String,
) {
    suspend operator fun invoke(): Any? {
        val attributes = emptyMap<String, String>()
        val span = Telemetry.startSpan("Session.sendFrame")
        for ((key, value) in attributes) {
            span.setAttribute(key, value)
        }
        val scope = span.makeCurrent()
        try {
            val result = session.sendFrame(payload)
            span.setStatus(StatusCode.OK)
            return result
        } catch (error: Throwable) {
            span.recordException(error)
            // If the throwable has no message, the status description falls back to its class
            // name, and the error is rethrown unchanged.
            span.setStatus(StatusCode.ERROR, error.message ?: error.javaClass.simpleName)
            throw error
        } finally {
            // Runs on success and failure alike, closing the scope before the span ends.
            scope.close()
            span.end()
        }
    }
}
