/*
 * Keeps the input, the pending and deferred values and the last result while an AsyncCoalescer.run
 * call is suspended, and resumes it by calling run again with this object.
 */
package app.coalesce

import fi.rallanix.support.AsyncCoalescer
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CompletableDeferred

class CoalescerContinuation(
    val coalescer: AsyncCoalescer<*, *>,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var input: Any? = null
    var pending: CompletableDeferred<Any?>? = null
    var deferred: CompletableDeferred<Any?>? = null
    var result: Any? = null
    var stateBits = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit makes stateBits negative, so 0 becomes Int.MIN_VALUE.
        stateBits = stateBits or Int.MIN_VALUE
        return coalescer.run(null, null, this)
    }
}
