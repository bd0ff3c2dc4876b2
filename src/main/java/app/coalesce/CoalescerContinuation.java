/*
 * Keeps the input, the pending and deferred values and the last result while an AsyncCoalescer.run
 * call is suspended, and resumes it by calling run again with this object.
 */
package app.coalesce;

import fi.rallanix.support.AsyncCoalescer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;

public class CoalescerContinuation extends ContinuationImpl {
    public final AsyncCoalescer<?, ?> coalescer;
    public Object input = null;
    public CompletableDeferred<Object> pending = null;
    public CompletableDeferred<Object> deferred = null;
    public Object result = null;
    public int stateBits = 0;

    public CoalescerContinuation(AsyncCoalescer<?, ?> coalescer, Continuation<Object> completion) {
        super(completion);
        this.coalescer = coalescer;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit makes stateBits negative, so 0 becomes Int.MIN_VALUE.
        stateBits = stateBits | Integer.MIN_VALUE;
        return coalescer.run(null, null, this);
    }
}
