/*
 * Holds the resumption logic for postLinkedAccountsTrade. On every resume, the stored result, the
 * saved local and the state label travel with this object back into the client method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsTradeClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostLinkedAccountsTradeContinuation(
    val client: LinkedAccountsTradeClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * Storage for one local value carried across a suspension.
     */
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postLinkedAccountsTrade(null, null, null, null, null, this)
    }
}
