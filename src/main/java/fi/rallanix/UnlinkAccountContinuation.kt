/*
 * Holds the account id, session, tracing span and scope, and account name while the client's
 * unlinkAccount is suspended; resuming stores the value received, sets the sign bit of stateBits
 * and calls unlinkAccount again with this object.
 */
package fi.rallanix

import io.opentelemetry.api.trace.Span
import io.opentelemetry.context.Scope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class UnlinkAccountContinuation(
    val owner: fi.rallanix.Candle.Client,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var accountId: Any? = null
    var session: Any? = null
    var scope: Scope? = null
    var span: Span? = null
    var accountName: String? = null
    var result: Any? = null
    var stateBits = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.unlinkAccount(null, this)
    }
}
