/*
 * Holds the tracing span, its scope and the resumed value while signOut is suspended; signOut
 * takes only a continuation, so resuming calls it with this object alone.
 */
package fi.rallanix

import io.opentelemetry.api.trace.Span
import io.opentelemetry.context.Scope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SignOutContinuation(
    val owner: fi.rallanix.Candle.Client,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var span: Span? = null
    var scope: Scope? = null
    var input: Any? = null
    var stateBits = 0

    override fun invokeSuspend(input: Any?): Any? {
        this.input = input
        stateBits = stateBits or Int.MIN_VALUE
        return owner.signOut(this)
    }
}
