/*
 * Continues getUserKeyEnvelope after a suspension: the result is saved, state is flagged as
 * resumed and the same client method is entered again with this object.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.UsersKeyEnvelopeClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class GetUserKeyEnvelopeContinuation extends ContinuationImpl {
    public final UsersKeyEnvelopeClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    /**
     * Runs on every resume and does no work beyond re-entering getUserKeyEnvelope.
     */
    public GetUserKeyEnvelopeContinuation(UsersKeyEnvelopeClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.getUserKeyEnvelope(null, null, null, this);
    }
}
