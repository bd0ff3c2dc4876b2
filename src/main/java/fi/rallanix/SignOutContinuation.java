/*
 * Holds the tracing span, its scope and the resumed value while signOut is suspended; signOut
 * takes only a continuation, so resuming calls it with this object alone.
 */
package fi.rallanix;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class SignOutContinuation extends ContinuationImpl {
    public final fi.rallanix.Candle.Client owner;
    public Span span = null;
    public Scope scope = null;
    public Object input = null;
    public int stateBits = 0;

    public SignOutContinuation(fi.rallanix.Candle.Client owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object input) {
        this.input = input;
        stateBits = stateBits | Integer.MIN_VALUE;
        return owner.signOut(this);
    }
}
