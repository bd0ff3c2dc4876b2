/*
 * Keeps the key pair, tracing span and scope while completeHostedAuthorization is suspended; on
 * resumption its five ordinary arguments are passed as null, and this object supplies the saved
 * state.
 */
package fi.rallanix

import io.opentelemetry.api.trace.Span
import io.opentelemetry.context.Scope
import java.security.KeyPair
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CompleteAuthorizationContinuation(
    val owner: fi.rallanix.Candle.Client,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var keyPair: KeyPair? = null
    var span: Span? = null
    var scope: Scope? = null
    var result: Any? = null
    var stateBits = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.completeHostedAuthorization(null, null, null, null, null, this)
    }
}
