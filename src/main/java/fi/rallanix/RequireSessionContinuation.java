/*
 * Keeps the block and the resumed value while requireSensitiveSession is suspended, then resumes
 * by calling it again with this object as its continuation.
 */
package fi.rallanix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public class RequireSessionContinuation extends ContinuationImpl {
    public final fi.rallanix.Candle.Client owner;
    public Function0<Object> block = null;
    public Object input = null;
    public int stateBits = 0;

    public RequireSessionContinuation(fi.rallanix.Candle.Client owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object input) {
        this.input = input;
        stateBits = stateBits | Integer.MIN_VALUE;
        return owner.requireSensitiveSession(null, this);
    }
}
