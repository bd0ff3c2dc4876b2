/*
 * Serves as the resumption continuation for postUserKeyEnvelope: it keeps the result it is resumed
 * with, sets the resumed flag in state and calls postUserKeyEnvelope again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.UsersKeyEnvelopeClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostUserKeyEnvelopeContinuation(
    val client: UsersKeyEnvelopeClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * Holds one saved local, kept across suspensions alongside result and state.
     */
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postUserKeyEnvelope(null, null, null, null, this)
    }
}
