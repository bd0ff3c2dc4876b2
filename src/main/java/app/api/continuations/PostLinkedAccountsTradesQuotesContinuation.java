/*
 * Lets a suspended postLinkedAccountsTradesQuotes call continue: invokeSuspend saves what it was
 * resumed with, sets the top bit of state and calls the same client method with this continuation.
 */

package app.api.continuations;

import fi.rallanix.generated.http.client.LinkedAccountsTradesQuotesClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class PostLinkedAccountsTradesQuotesContinuation extends ContinuationImpl {
    public final LinkedAccountsTradesQuotesClient client;
    public Object savedLocal = null;
    public Object result = null;
    /**
     * Kept across resumes; the resumed bit is added with OR and never overwrites the label.
     */
    public int state = 0;

    public PostLinkedAccountsTradesQuotesContinuation(LinkedAccountsTradesQuotesClient client, Continuation<Object> completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state | Integer.MIN_VALUE;
        return client.postLinkedAccountsTradesQuotes(null, null, null, null, null, this);
    }
}
