/*
 * Re-invokes deleteLinkedAccountsTrade when its coroutine resumes, after saving the incoming
 * result and flagging state, so the client method can continue with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsTradeClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DeleteLinkedAccountsTradeContinuation(
    val client: LinkedAccountsTradeClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    /**
     * Runs each time the coroutine is resumed; each run re-enters deleteLinkedAccountsTrade rather
     * than doing the work itself.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.deleteLinkedAccountsTrade(null, null, null, null, null, null, this)
    }
}
