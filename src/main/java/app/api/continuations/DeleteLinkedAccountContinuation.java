/*
 * When a deleteLinkedAccount suspension resumes, this continuation saves the Result, sets the
 * resumed flag and calls deleteLinkedAccount again with itself, so the client method continues
 * from its stored state.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class DeleteLinkedAccountContinuation extends ContinuationImpl {
    public final LinkedAccountsClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public DeleteLinkedAccountContinuation(LinkedAccountsClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Kept as the boxed Result wrapper, so a failure is not thrown here.
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.deleteLinkedAccount(null, null, null, null, null, this);
    }
}
