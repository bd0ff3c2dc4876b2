/*
 * Sends one payload through the session inside an OpenTelemetry span and returns the session's
 * result.
 */
package session

import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.withContext
import tracing.startSpan

internal class SendFrameAction(
    private val session: Session,
    private val payload: String,
) {
    suspend operator fun invoke(): Any? {
        val attributes = emptyMap<String, String>()
        val span = Telemetry.startSpan("Session.sendFrame")
        for ((key, value) in attributes) {
            span.setAttribute(key, value)
        }
        return withContext(span.asContextElement()) {
            try {
                val result = session.sendFrame(payload)
                span.setStatus(StatusCode.OK)
                result
            } catch (error: Throwable) {
                span.recordException(error)
                // If the throwable has no message, the status description falls back to its class
                // name, and the error is rethrown unchanged.
                span.setStatus(StatusCode.ERROR, error.message ?: error.javaClass.simpleName)
                throw error
            } finally {
                // Runs on success and failure alike, ending the span.
                span.end()
            }
        }
    }
}
