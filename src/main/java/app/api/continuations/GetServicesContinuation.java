/*
 * Continues getServices after a suspension: invokeSuspend stores the incoming result, marks state
 * as resumed and calls the same method on the client with itself.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.ServicesClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class GetServicesContinuation extends ContinuationImpl {
    public final ServicesClient client;
    public Object savedLocal = null;
    public Object result = null;
    /**
     * Starts at 0; invokeSuspend only adds the top bit.
     */
    public int state = 0;

    public GetServicesContinuation(ServicesClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.getServices(null, null, null, this);
    }
}
