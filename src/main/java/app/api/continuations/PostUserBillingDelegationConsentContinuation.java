/*
 * Acts as the continuation for postUserBillingDelegationConsent: each resume stores the given
 * result, sets the high bit of state and invokes that client method again, passing this object as
 * the continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.UsersBillingDelegationConsentClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostUserBillingDelegationConsentContinuation extends ContinuationImpl {
    public final UsersBillingDelegationConsentClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public PostUserBillingDelegationConsentContinuation(UsersBillingDelegationConsentClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // The Result is kept whole, so a failure stays inside it instead of being thrown here.
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postUserBillingDelegationConsent(null, null, null, null, this);
    }
}
