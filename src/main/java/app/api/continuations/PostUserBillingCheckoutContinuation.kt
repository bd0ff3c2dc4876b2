/*
 * Handles the resumption step for postUserBillingCheckout: it stores the result, flags state as
 * resumed, then calls the client method again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.UsersBillingCheckoutClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostUserBillingCheckoutContinuation(
    val client: UsersBillingCheckoutClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * Space for one local value that must outlive a suspension; invokeSuspend leaves it unchanged.
     */
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postUserBillingCheckout(null, null, null, null, this)
    }
}
