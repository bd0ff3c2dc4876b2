/*
 * Continues getUserKeyEnvelope after a suspension: the result is saved, state is flagged as
 * resumed and the same client method is entered again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.UsersKeyEnvelopeClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GetUserKeyEnvelopeContinuation(
    val client: UsersKeyEnvelopeClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    /**
     * Runs on every resume and does no work beyond re-entering getUserKeyEnvelope.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.getUserKeyEnvelope(null, null, null, this)
    }
}
