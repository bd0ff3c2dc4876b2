/*
 * Continues a suspended getLinkedAccount call: the received result is saved, the state gains its
 * resumed bit and the same client method is invoked again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GetLinkedAccountContinuation(
    val client: LinkedAccountsClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    /**
     * Worked case: after resumption, a state of 1 becomes 1 or Int.MIN_VALUE, which is
     * -2147483647.
     */
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.getLinkedAccount(null, null, null, null, null, this)
    }
}
