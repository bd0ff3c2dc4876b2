/*
 * Holds the trade request and options, the outer and child tracing spans with their scope, and the
 * order name while cancelTrade is suspended; resuming calls cancelTrade again with null arguments
 * and this object.
 */
package fi.rallanix;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class CancelTradeContinuation extends ContinuationImpl {
    public final fi.rallanix.Candle.Client owner;
    public Object tradeRequest = null;
    public Object tradeOptions = null;
    public Span span = null;
    public Scope scope = null;
    public Span childSpan = null;
    public String orderName = null;
    public Object result = null;
    public int stateBits = 0;

    public CancelTradeContinuation(fi.rallanix.Candle.Client owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        stateBits = stateBits | Integer.MIN_VALUE;
        return owner.cancelTrade(null, null, this);
    }
}
