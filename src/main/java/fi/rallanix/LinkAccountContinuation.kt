/*
 * Holds the account id, request, tracing span and scope, and account name while the client's
 * linkAccount is suspended; resuming calls linkAccount again with null for its ordinary argument
 * and this object as the continuation.
 */
package fi.rallanix

import io.opentelemetry.api.trace.Span
import io.opentelemetry.context.Scope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LinkAccountContinuation(
    val owner: fi.rallanix.Candle.Client,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var accountId: Any? = null
    var request: Any? = null
    var scope: Scope? = null
    var span: Span? = null
    var accountName: String? = null
    var result: Any? = null
    var stateBits = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.linkAccount(null, this)
    }
}
