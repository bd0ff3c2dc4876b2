/*
 * Continues a suspended getLinkedAccount call: the received result is saved, the state gains its
 * resumed bit and the same client method is invoked again with this object as its continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class GetLinkedAccountContinuation extends ContinuationImpl {
    public final LinkedAccountsClient client;
    public Object savedLocal = null;
    public Object result = null;
    /**
     * Worked case: after resumption, a state of 1 becomes 1 or Int.MIN_VALUE, which is
     * -2147483647.
     */
    public int state = 0;

    public GetLinkedAccountContinuation(LinkedAccountsClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.getLinkedAccount(null, null, null, null, null, this);
    }
}
