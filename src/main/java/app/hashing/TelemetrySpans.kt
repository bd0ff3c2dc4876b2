/*
 * TelemetrySpans.startSpan(Telemetry, name): the form some callers use for Telemetry.startSpan.
 */
package app.hashing

import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.Span

object TelemetrySpans {
    fun startSpan(telemetry: Telemetry, name: String): Span = telemetry.startSpan(name)
}
