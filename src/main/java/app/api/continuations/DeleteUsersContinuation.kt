/*
 * On each resume, stores the result, flags state and calls deleteUsers again with this
 * continuation so the client method resumes from its saved progress.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.UsersClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DeleteUsersContinuation(
    val client: UsersClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        // Three null value arguments come before the continuation, and the method's return value
        // is passed straight up.
        return client.deleteUsers(null, null, null, this)
    }
}
