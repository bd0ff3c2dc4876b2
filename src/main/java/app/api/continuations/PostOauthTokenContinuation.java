/*
 * Resumes a suspended postOauthToken call: the result is stored, state gets its resumed flag and
 * postOauthToken runs again with this object as its continuation.
 */

package app.api.continuations;

/**
 * The file's suppressions let this public class extend the standard library's internal
 * ContinuationImpl.
 */
import fi.rallanix.generated.http.client.OauthTokenClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostOauthTokenContinuation extends ContinuationImpl {
    public final OauthTokenClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public PostOauthTokenContinuation(OauthTokenClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postOauthToken(null, null, null, this);
    }
}
