/*
 * Resumes getLinkedAccountsAssetAccounts by calling it again with this continuation, after
 * recording the result and setting the resumed bit in state. The file's suppressions allow
 * subclassing the internal ContinuationImpl.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsAssetAccountsClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class LinkedAccountsAssetAccountsContinuation extends ContinuationImpl {
    public final LinkedAccountsAssetAccountsClient client;
    public Object savedLocal = null;
    public Object result = null;
    /**
     * Starts at 0; invokeSuspend only ORs in the top bit, so the lower bits it already held
     * survive.
     */
    public int state = 0;

    public LinkedAccountsAssetAccountsContinuation(LinkedAccountsAssetAccountsClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.getLinkedAccountsAssetAccounts(null, null, null, null, null, null, this);
    }
}
