/*
 * Resumes postSession by saving the result, setting the resumed bit in state and calling
 * postSession again with this continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.SessionClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostSessionContinuation extends ContinuationImpl {
    public final SessionClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public PostSessionContinuation(SessionClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        // One null value argument is passed, and the continuation goes last, as for any suspend
        // function.
        return client.postSession(null, this);
    }
}
