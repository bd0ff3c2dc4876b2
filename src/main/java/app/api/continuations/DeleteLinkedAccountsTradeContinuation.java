/*
 * Re-invokes deleteLinkedAccountsTrade when its coroutine resumes, after saving the incoming
 * result and flagging state, so the client method can continue with this continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsTradeClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class DeleteLinkedAccountsTradeContinuation extends ContinuationImpl {
    public final LinkedAccountsTradeClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    /**
     * Runs each time the coroutine is resumed; each run re-enters deleteLinkedAccountsTrade rather
     * than doing the work itself.
     */
    public DeleteLinkedAccountsTradeContinuation(LinkedAccountsTradeClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.deleteLinkedAccountsTrade(null, null, null, null, null, null, this);
    }
}
