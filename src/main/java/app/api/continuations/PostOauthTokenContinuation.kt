/*
 * Resumes a suspended postOauthToken call: the result is stored, state gets its resumed flag and
 * postOauthToken runs again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.OauthTokenClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The file's suppressions let this public class extend the standard library's internal
 * ContinuationImpl.
 */
class PostOauthTokenContinuation(
    val client: OauthTokenClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postOauthToken(null, null, null, this)
    }
}
