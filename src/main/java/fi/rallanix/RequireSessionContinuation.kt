/*
 * Keeps the block and the resumed value while requireSensitiveSession is suspended, then resumes
 * by calling it again with this object as its continuation.
 */
package fi.rallanix

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RequireSessionContinuation(
    val owner: fi.rallanix.Candle.Client,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var block: (() -> Any?)? = null
    var input: Any? = null
    var stateBits = 0

    override fun invokeSuspend(input: Any?): Any? {
        this.input = input
        stateBits = stateBits or Int.MIN_VALUE
        return owner.requireSensitiveSession(null, this)
    }
}
