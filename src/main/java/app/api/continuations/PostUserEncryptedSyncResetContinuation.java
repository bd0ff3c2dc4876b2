/*
 * Resumes postUserEncryptedSyncReset by recording the incoming result, setting the resumed bit in
 * state and calling the client method again with this continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.UsersEncryptedSyncResetClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostUserEncryptedSyncResetContinuation extends ContinuationImpl {
    public final UsersEncryptedSyncResetClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public PostUserEncryptedSyncResetContinuation(UsersEncryptedSyncResetClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        // If the client returns the suspended marker, the coroutine keeps waiting; any other
        // return completes it through completion.
        return client.postUserEncryptedSyncReset(null, null, null, this);
    }
}
