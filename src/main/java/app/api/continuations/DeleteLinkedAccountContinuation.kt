/*
 * When a deleteLinkedAccount suspension resumes, this continuation saves the Result, sets the
 * resumed flag and calls deleteLinkedAccount again with itself, so the client method continues
 * from its stored state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DeleteLinkedAccountContinuation(
    val client: LinkedAccountsClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Kept as the boxed Result wrapper, so a failure is not thrown here.
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.deleteLinkedAccount(null, null, null, null, null, this)
    }
}
