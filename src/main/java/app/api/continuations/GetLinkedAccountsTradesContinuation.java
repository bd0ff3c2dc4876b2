/*
 * Acts as the continuation for getLinkedAccountsTrades: on resume it keeps the result, ORs the
 * resumed flag into state and calls the client method again, handing itself over in the
 * continuation slot.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsTradesClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class GetLinkedAccountsTradesContinuation extends ContinuationImpl {
    public final LinkedAccountsTradesClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public GetLinkedAccountsTradesContinuation(LinkedAccountsTradesClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        // Nine null value arguments come before this; the client method's return value is returned
        // unchanged.
        return client.getLinkedAccountsTrades(null, null, null, null, null, null, null, null, null, this);
    }
}
