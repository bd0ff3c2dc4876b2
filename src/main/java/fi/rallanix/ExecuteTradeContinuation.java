/*
 * Holds the trade request and options, the outer and child tracing spans, the scope, and the
 * trade's UUID and symbol while executeTrade is suspended; resuming records the value received,
 * sets the sign bit of stateBits and calls executeTrade again with this object.
 */
package fi.rallanix;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;
import java.util.UUID;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class ExecuteTradeContinuation extends ContinuationImpl {
    public final fi.rallanix.Candle.Client owner;
    public Object request = null;
    public Object options = null;
    public Span span = null;
    public Scope scope = null;
    public Span childSpan = null;
    public UUID tradeId = null;
    public String symbol = null;
    public Object result = null;
    public int stateBits = 0;

    public ExecuteTradeContinuation(fi.rallanix.Candle.Client owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        stateBits = stateBits | Integer.MIN_VALUE;
        return owner.executeTrade(null, null, this);
    }
}
