/*
 * Resumes postLinkedAccounts: invokeSuspend records the delivered result, sets the high bit of
 * state and calls the client method again, passing this object where the continuation goes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * ContinuationImpl keeps completion, the continuation that receives the final value.
 */
class PostLinkedAccountsContinuation(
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
        return client.postLinkedAccounts(null, null, null, null, null, this)
    }
}
