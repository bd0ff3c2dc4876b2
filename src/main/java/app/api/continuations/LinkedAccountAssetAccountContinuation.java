/*
 * Re-enters getLinkedAccountAssetAccount on resumption: invokeSuspend saves the incoming result,
 * marks state as resumed and passes this object back to the client method.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsAssetAccountsClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class LinkedAccountAssetAccountContinuation extends ContinuationImpl {
    public final LinkedAccountsAssetAccountsClient client;
    public Object savedLocal = null;
    public Object result = null;
    public int state = 0;

    public LinkedAccountAssetAccountContinuation(LinkedAccountsAssetAccountsClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        // The continuation goes in the extra last slot Kotlin gives suspend functions; the seven
        // value arguments before it are all null.
        return client.getLinkedAccountAssetAccount(null, null, null, null, null, null, null, this);
    }
}
