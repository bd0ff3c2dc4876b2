/*
 * Drives resumption of getLinkedAccounts by storing the result, flagging state and calling
 * getLinkedAccounts once more with this continuation, so the method can pick up where it stopped.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class GetLinkedAccountsContinuation extends ContinuationImpl {
    public final LinkedAccountsClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public GetLinkedAccountsContinuation(LinkedAccountsClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        // Whatever the client returns, whether a value or the suspended marker, goes straight back
        // to the caller of invokeSuspend.
        return client.getLinkedAccounts(null, null, null, null, this);
    }
}
