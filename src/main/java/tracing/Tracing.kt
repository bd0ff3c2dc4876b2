/*
 * tracing.startSpan: the import some callers name for Telemetry.startSpan.
 */
package tracing

import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.Span

fun Telemetry.startSpan(name: String): Span = Telemetry.startSpan(name)
