/*
 * Holds the trade request and options, the outer and child tracing spans with their scope, and the
 * order name while cancelTrade is suspended; resuming calls cancelTrade again with null arguments
 * and this object.
 */
package fi.rallanix

import io.opentelemetry.api.trace.Span
import io.opentelemetry.context.Scope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CancelTradeContinuation(
    val owner: fi.rallanix.Candle.Client,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var tradeRequest: Any? = null
    var tradeOptions: Any? = null
    var span: Span? = null
    var scope: Scope? = null
    var childSpan: Span? = null
    var orderName: String? = null
    var result: Any? = null
    var stateBits = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.cancelTrade(null, null, this)
    }
}
