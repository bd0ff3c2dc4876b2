/*
 * Resumes postLinkedAccounts: invokeSuspend records the delivered result, sets the high bit of
 * state and calls the client method again, passing this object where the continuation goes.
 */

package app.api.continuations;

/**
 * ContinuationImpl keeps completion, the continuation that receives the final value.
 */
import fi.rallanix.generated.http.client.LinkedAccountsClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostLinkedAccountsContinuation extends ContinuationImpl {
    public final LinkedAccountsClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public PostLinkedAccountsContinuation(LinkedAccountsClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postLinkedAccounts(null, null, null, null, null, this);
    }
}
