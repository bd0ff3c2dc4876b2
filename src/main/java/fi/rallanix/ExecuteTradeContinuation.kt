/*
 * Holds the trade request and options, the outer and child tracing spans, the scope, and the
 * trade's UUID and symbol while executeTrade is suspended; resuming records the value received,
 * sets the sign bit of stateBits and calls executeTrade again with this object.
 */
package fi.rallanix

import io.opentelemetry.api.trace.Span
import io.opentelemetry.context.Scope
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ExecuteTradeContinuation(
    val owner: fi.rallanix.Candle.Client,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var request: Any? = null
    var options: Any? = null
    var span: Span? = null
    var scope: Scope? = null
    var childSpan: Span? = null
    var tradeId: UUID? = null
    var symbol: String? = null
    var result: Any? = null
    var stateBits = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.executeTrade(null, null, this)
    }
}
