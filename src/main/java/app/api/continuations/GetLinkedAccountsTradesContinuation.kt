/*
 * Acts as the continuation for getLinkedAccountsTrades: on resume it keeps the result, ORs the
 * resumed flag into state and calls the client method again, handing itself over in the
 * continuation slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsTradesClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GetLinkedAccountsTradesContinuation(
    val client: LinkedAccountsTradesClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        // Nine null value arguments come before this; the client method's return value is returned
        // unchanged.
        return client.getLinkedAccountsTrades(null, null, null, null, null, null, null, null, null, this)
    }
}
