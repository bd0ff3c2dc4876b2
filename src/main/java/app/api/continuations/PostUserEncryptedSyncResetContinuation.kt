/*
 * Resumes postUserEncryptedSyncReset by recording the incoming result, setting the resumed bit in
 * state and calling the client method again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.UsersEncryptedSyncResetClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostUserEncryptedSyncResetContinuation(
    val client: UsersEncryptedSyncResetClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        // If the client returns the suspended marker, the coroutine keeps waiting; any other
        // return completes it through completion.
        return client.postUserEncryptedSyncReset(null, null, null, this)
    }
}
