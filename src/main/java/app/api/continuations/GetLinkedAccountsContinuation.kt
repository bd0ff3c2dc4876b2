/*
 * Drives resumption of getLinkedAccounts by storing the result, flagging state and calling
 * getLinkedAccounts once more with this continuation, so the method can pick up where it stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GetLinkedAccountsContinuation(
    val client: LinkedAccountsClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        // Whatever the client returns, whether a value or the suspended marker, goes straight back
        // to the caller of invokeSuspend.
        return client.getLinkedAccounts(null, null, null, null, this)
    }
}
