/*
 * Serves as the resumption continuation for postUserKeyEnvelope: it keeps the result it is resumed
 * with, sets the resumed flag in state and calls postUserKeyEnvelope again with itself.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.UsersKeyEnvelopeClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostUserKeyEnvelopeContinuation extends ContinuationImpl {
    public final UsersKeyEnvelopeClient client;
    /**
     * Holds one saved local, kept across suspensions alongside result and state.
     */
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public PostUserKeyEnvelopeContinuation(UsersKeyEnvelopeClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postUserKeyEnvelope(null, null, null, null, this);
    }
}
