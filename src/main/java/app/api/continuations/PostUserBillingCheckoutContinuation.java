/*
 * Handles the resumption step for postUserBillingCheckout: it stores the result, flags state as
 * resumed, then calls the client method again with this object as its continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.UsersBillingCheckoutClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostUserBillingCheckoutContinuation extends ContinuationImpl {
    public final UsersBillingCheckoutClient client;
    /**
     * Space for one local value that must outlive a suspension; invokeSuspend leaves it unchanged.
     */
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public PostUserBillingCheckoutContinuation(UsersBillingCheckoutClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postUserBillingCheckout(null, null, null, null, this);
    }
}
