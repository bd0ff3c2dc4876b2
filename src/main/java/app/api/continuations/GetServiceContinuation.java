/*
 * On resumption, records the result and the resumed flag, then calls getService again with this
 * continuation so the client method continues from the saved state.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.ServicesClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class GetServiceContinuation extends ContinuationImpl {
    public final ServicesClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public GetServiceContinuation(ServicesClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        // Four null value arguments are followed by this object as the continuation.
        return client.getService(null, null, null, null, this);
    }
}
