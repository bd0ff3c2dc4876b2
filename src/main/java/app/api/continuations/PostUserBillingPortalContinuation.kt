/*
 * Resumes postUserBillingPortal: invokeSuspend saves the delivered result, marks state as resumed
 * and calls postUserBillingPortal again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.UsersBillingPortalClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostUserBillingPortalContinuation(
    val client: UsersBillingPortalClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    /**
     * Holds the state label, starting at 0; once the resumed flag is set, a label of 2, for
     * example, becomes -2147483646.
     */
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postUserBillingPortal(null, null, null, this)
    }
}
