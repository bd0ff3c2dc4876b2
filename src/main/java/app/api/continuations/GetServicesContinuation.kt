/*
 * Continues getServices after a suspension: invokeSuspend stores the incoming result, marks state
 * as resumed and calls the same method on the client with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.ServicesClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GetServicesContinuation(
    val client: ServicesClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    /**
     * Starts at 0; invokeSuspend only adds the top bit.
     */
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.getServices(null, null, null, this)
    }
}
