/*
 * Resumes postLinkedAccountsTrades by writing the result and the resumed flag into its fields and
 * calling that client method again with itself, so progress lives in this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsTradesClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostLinkedAccountsTradesContinuation(
    val client: LinkedAccountsTradesClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    /**
     * Returning the suspended marker leaves the coroutine parked; any other value completes it.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postLinkedAccountsTrades(null, null, null, null, null, null, this)
    }
}
