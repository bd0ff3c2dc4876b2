/*
 * Holds the resumption logic for postLinkedAccountsTrade. On every resume, the stored result, the
 * saved local and the state label travel with this object back into the client method.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsTradeClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostLinkedAccountsTradeContinuation extends ContinuationImpl {
    public final LinkedAccountsTradeClient client;
    /**
     * Storage for one local value carried across a suspension.
     */
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public PostLinkedAccountsTradeContinuation(LinkedAccountsTradeClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postLinkedAccountsTrade(null, null, null, null, null, this);
    }
}
