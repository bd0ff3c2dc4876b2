/*
 * Wraps a native transport session behind suspend calls. open stores the handle returned by
 * SensitiveTransportNative, pollFrame and pushFrame pass the current handle to receive or send a
 * JSON frame, and close swaps the handle back to zero and releases it. Every native call runs on
 * Dispatchers.IO. open, pollFrame and pushFrame each run inside a telemetry span that is made
 * current, marked OK or ERROR with the exception recorded, and always ended. Errors are rethrown
 * unchanged, and open must succeed before frames carry a real handle.
 */
package fi.rallanix.session

import app.hashing.TelemetrySpans
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong

class SensitiveTransportClient : SensitiveTransport {
    /**
     * Native session handle, where zero means none is held; being atomic lets close read and clear
     * it in one step.
     */
    internal val handle = AtomicLong(0)

    override suspend fun open(clientID: String, userAuthorizationToken: String) {
        val span = TelemetrySpans.startSpan(Telemetry, "Session.openIfNecessary")
        withContext(span.asContextElement()) {
            try {
                withContext(Dispatchers.IO) {
                    // Only open when no native session is held yet
                    if (handle.get() != 0L) return@withContext
                    val opened = SensitiveTransportNative.open(clientID, userAuthorizationToken)
                    // A zero return means the native open failed, so the handle stays zero and the
                    // thrown exception is recorded on the span before it propagates.
                    if (opened == 0L) {
                        throw SensitiveTransportOpenException("Unable to open sensitive transport")
                    }
                    handle.set(opened)
                }
                span.setStatus(StatusCode.OK)
            } catch (throwable: Throwable) {
                span.recordException(throwable)
                // Falls back to the exception's class name when its message is null, so an error
                // status always carries a description.
                span.setStatus(StatusCode.ERROR, throwable.message ?: throwable::class.java.simpleName)
                throw throwable
            } finally {
                span.end()
            }
        }
    }

    override suspend fun close() {
        withContext(Dispatchers.IO) {
            // getAndSet clears the handle atomically, so overlapping close calls release a given
            // handle only once, and closing with no session does nothing.
            val current = handle.getAndSet(0L)
            if (current != 0L) {
                SensitiveTransportNative.close(current)
            }
        }
    }

    override suspend fun pollFrame(): String {
        val span = TelemetrySpans.startSpan(Telemetry, "Session.receiveFrame")
        return withContext(span.asContextElement()) {
            try {
                val result = withContext(Dispatchers.IO) {
                    SensitiveTransportNative.receiveFrame(handle.get())
                }
                span.setStatus(StatusCode.OK)
                result
            } catch (throwable: Throwable) {
                span.recordException(throwable)
                span.setStatus(StatusCode.ERROR, throwable.message ?: throwable::class.java.simpleName)
                throw throwable
            } finally {
                span.end()
            }
        }
    }

    override suspend fun pushFrame(frameJson: String): Boolean {
        val span = TelemetrySpans.startSpan(Telemetry, "Session.sendFrame")
        return withContext(span.asContextElement()) {
            try {
                val result = withContext(Dispatchers.IO) {
                    SensitiveTransportNative.sendFrame(handle.get(), frameJson)
                }
                span.setStatus(StatusCode.OK)
                result
            } catch (throwable: Throwable) {
                span.recordException(throwable)
                span.setStatus(StatusCode.ERROR, throwable.message ?: throwable::class.java.simpleName)
                throw throwable
            } finally {
                span.end()
            }
        }
    }
}
