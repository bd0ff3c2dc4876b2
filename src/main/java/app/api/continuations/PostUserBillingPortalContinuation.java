/*
 * Resumes postUserBillingPortal: invokeSuspend saves the delivered result, marks state as resumed
 * and calls postUserBillingPortal again with itself as the continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.UsersBillingPortalClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostUserBillingPortalContinuation extends ContinuationImpl {
    public final UsersBillingPortalClient client;
    public Object savedLocal = null;
    public Object result = null;
    /**
     * Holds the state label, starting at 0; once the resumed flag is set, a label of 2, for
     * example, becomes -2147483646.
     */
    public int state = 0;

    public PostUserBillingPortalContinuation(UsersBillingPortalClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postUserBillingPortal(null, null, null, this);
    }
}
