/*
 * Wraps work in tracing spans and turns incoming trace headers back into a parent context. Before
 * initialize, and again after shutdown, calls go to a no-op instance, so spans are created but
 * record nothing. initialize builds the SDK once, with a batch exporter over OTLP/HTTP and W3C
 * trace context propagation, and swaps it in. span and spanSuspend read the current instance on
 * every call, so they pick up the swap.
 */
package fi.rallanix.telemetry

import io.opentelemetry.api.OpenTelemetry
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.Context
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.context.propagation.TextMapGetter
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter
import io.opentelemetry.extension.kotlin.asContextElement
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.resources.Resource
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor
import kotlinx.coroutines.withContext

object Telemetry {
    /**
     * Null means not initialized; initialize checks it to avoid building twice, and shutdown uses
     * it to close the SDK.
     */
    @Volatile private var sdk: OpenTelemetrySdk? = null
    /**
     * Volatile so threads calling span see the instance swapped in by initialize or shutdown.
     */
    @Volatile var openTelemetry: OpenTelemetry = OpenTelemetry.noop(); private set

    /**
     * Starts a span under parentContext, or under the current context when it is null, and runs
     * block inside it. The span ends with OK if block returns, or ERROR if it throws, and the
     * exception is rethrown unchanged.
     */
    inline fun <T> span(name: String, attributes: Map<String, String> = emptyMap(), parentContext: Context? = null, block: (Span) -> T): T {
        val tracer = openTelemetry.getTracer("sdk-kotlin")
        val builder = tracer.spanBuilder(name)
        parentContext?.let { builder.setParent(it) }
        val span: Span = builder.startSpan()
        attributes.forEach { (k, v) -> span.setAttribute(k, v) }
        // Making the span current lets spans started inside block become its children.
        val scope = span.makeCurrent()
        return try {
            val r = block(span); span.setStatus(StatusCode.OK); r
        } catch (t: Throwable) {
            span.recordException(t)
            // A null message falls back to the class name, e.g. IllegalStateException.
            span.setStatus(StatusCode.ERROR, t.message ?: t.javaClass.simpleName)
            throw t
        } finally {
            // The scope is closed before the span ends, restoring the previous current context.
            scope.close(); span.end()
        }
    }

    /**
     * Takes the same steps as span, but block may suspend between start and end, so the span is
     * made current through the coroutine context, on whichever thread block resumes.
     */
    suspend inline fun <T> spanSuspend(name: String, attributes: Map<String, String> = emptyMap(), parentContext: Context? = null, crossinline block: suspend (Span) -> T): T {
        val tracer = openTelemetry.getTracer("sdk-kotlin")
        val builder = tracer.spanBuilder(name)
        parentContext?.let { builder.setParent(it) }
        val span: Span = builder.startSpan()
        attributes.forEach { (k, v) -> span.setAttribute(k, v) }
        return try {
            val r = withContext(span.asContextElement()) { block(span) }; span.setStatus(StatusCode.OK); r
        } catch (t: Throwable) {
            span.recordException(t)
            span.setStatus(StatusCode.ERROR, t.message ?: t.javaClass.simpleName)
            throw t
        } finally {
            span.end()
        }
    }

    /**
     * Starts a span under the current context and leaves making it current, setting its status and
     * ending it to the caller.
     */
    fun startSpan(name: String): Span = openTelemetry.getTracer("sdk-kotlin").spanBuilder(name).startSpan()

    @Synchronized
    fun initialize() {
        // Repeat calls are ignored; Synchronized keeps this check and shutdown from interleaving.
        if (sdk != null) return
        val exporter = OtlpHttpSpanExporter.builder()
            .setEndpoint(System.getProperty("rallanix.otlpEndpoint", "https://api.axiom.co/v1/traces"))
            .addHeader("Authorization", "Bearer <AXIOM_API_TOKEN>")
            .addHeader("X-Axiom-Dataset", "main")
            .build()

        val resource = Resource.getDefault().toBuilder()
            .put("service.name", "sdk-kotlin")
            .build()

        val tracerProvider = SdkTracerProvider.builder()
            .setResource(resource)
            .addSpanProcessor(BatchSpanProcessor.builder(exporter).build())
            .build()

        val sdkBuilt = OpenTelemetrySdk.builder()
            .setTracerProvider(tracerProvider)
            .setPropagators(ContextPropagators.create(W3CTraceContextPropagator.getInstance()))
            .build()
        sdk = sdkBuilt
        openTelemetry = sdkBuilt
    }

    @Synchronized
    fun shutdown() {
        // Failures while closing are swallowed so the reset below always happens.
        runCatching {
            sdk?.sdkTracerProvider?.shutdown()
            sdk?.close()
        }
        // Clearing sdk lets initialize build a fresh SDK later.
        sdk = null
        openTelemetry = OpenTelemetry.noop()
    }

    // --- W3C propagation helpers ---
    private val headerGetter = object : TextMapGetter<Map<String, String>> {
        override fun keys(carrier: Map<String, String>): Iterable<String> = carrier.keys
        override fun get(carrier: Map<String, String>?, key: String): String? = carrier?.get(key)
    }
    fun contextFromHeaders(traceparent: String?, tracestate: String?): Context? {
        if (traceparent.isNullOrBlank()) return null
        val carrier = mutableMapOf<String, String>().apply {
            put("traceparent", traceparent)
            if (!tracestate.isNullOrBlank()) put("tracestate", tracestate)
        }
        // Extracting against the root context keeps the caller's current span out of the result.
        val extracted = openTelemetry.propagators.textMapPropagator.extract(Context.root(), carrier, headerGetter)
        // A malformed traceparent, or no-op propagators before initialize, yields an invalid span
        // context, so null is returned.
        return if (Span.fromContext(extracted).spanContext.isValid) extracted else null
    }
}
