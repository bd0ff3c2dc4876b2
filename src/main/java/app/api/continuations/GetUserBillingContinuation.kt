/*
 * Calls getUserBilling again with this continuation whenever the coroutine resumes, after storing
 * the result and setting the resumed flag in state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.UsersBillingClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * client receives every re-entry, while completion goes to ContinuationImpl for the final value.
 */
class GetUserBillingContinuation(
    val client: UsersBillingClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.getUserBilling(null, null, null, this)
    }
}
