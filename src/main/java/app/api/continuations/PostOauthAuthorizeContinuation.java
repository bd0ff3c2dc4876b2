/*
 * Re-enters postOauthAuthorize each time the coroutine resumes, carrying the received result and a
 * resumed-flagged state in this object, which is passed as the call's continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.OauthAuthorizeClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostOauthAuthorizeContinuation extends ContinuationImpl {
    public final OauthAuthorizeClient client;
    public Object savedLocal = null;
    /**
     * Holds the last Result given to invokeSuspend and is overwritten on each resume.
     */
    public Object result = null;
    public int state = 0;

    public PostOauthAuthorizeContinuation(OauthAuthorizeClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postOauthAuthorize(null, null, null, this);
    }
}
