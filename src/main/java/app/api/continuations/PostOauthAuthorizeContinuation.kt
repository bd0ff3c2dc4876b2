/*
 * Re-enters postOauthAuthorize each time the coroutine resumes, carrying the received result and a
 * resumed-flagged state in this object, which is passed as the call's continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.OauthAuthorizeClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostOauthAuthorizeContinuation(
    val client: OauthAuthorizeClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    /**
     * Holds the last Result given to invokeSuspend and is overwritten on each resume.
     */
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postOauthAuthorize(null, null, null, this)
    }
}
