/*
 * Acts as the continuation for postUserBillingDelegationConsent: each resume stores the given
 * result, sets the high bit of state and invokes that client method again, passing this object as
 * the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.UsersBillingDelegationConsentClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostUserBillingDelegationConsentContinuation(
    val client: UsersBillingDelegationConsentClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The Result is kept whole, so a failure stays inside it instead of being thrown here.
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postUserBillingDelegationConsent(null, null, null, null, this)
    }
}
