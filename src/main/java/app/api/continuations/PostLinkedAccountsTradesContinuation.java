/*
 * Resumes postLinkedAccountsTrades by writing the result and the resumed flag into its fields and
 * calling that client method again with itself, so progress lives in this object.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsTradesClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostLinkedAccountsTradesContinuation extends ContinuationImpl {
    public final LinkedAccountsTradesClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    /**
     * Returning the suspended marker leaves the coroutine parked; any other value completes it.
     */
    public PostLinkedAccountsTradesContinuation(LinkedAccountsTradesClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postLinkedAccountsTrades(null, null, null, null, null, null, this);
    }
}
