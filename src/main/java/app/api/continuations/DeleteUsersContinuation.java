/*
 * On each resume, stores the result, flags state and calls deleteUsers again with this
 * continuation so the client method resumes from its saved progress.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.UsersClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class DeleteUsersContinuation extends ContinuationImpl {
    public final UsersClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public DeleteUsersContinuation(UsersClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        // Three null value arguments come before the continuation, and the method's return value
        // is passed straight up.
        return client.deleteUsers(null, null, null, this);
    }
}
