/*
 * Calls getUserBilling again with this continuation whenever the coroutine resumes, after storing
 * the result and setting the resumed flag in state.
 */

package app.api.continuations;

/**
 * client receives every re-entry, while completion goes to ContinuationImpl for the final value.
 */
import fi.rallanix.generated.http.client.UsersBillingClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class GetUserBillingContinuation extends ContinuationImpl {
    public final UsersBillingClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public GetUserBillingContinuation(UsersBillingClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.getUserBilling(null, null, null, this);
    }
}
