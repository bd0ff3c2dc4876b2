/*
 * Holds the account id, session, tracing span and scope, and account name while the client's
 * unlinkAccount is suspended; resuming stores the value received, sets the sign bit of stateBits
 * and calls unlinkAccount again with this object.
 */
package fi.rallanix;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class UnlinkAccountContinuation extends ContinuationImpl {
    public final fi.rallanix.Candle.Client owner;
    public Object accountId = null;
    public Object session = null;
    public Scope scope = null;
    public Span span = null;
    public String accountName = null;
    public Object result = null;
    public int stateBits = 0;

    public UnlinkAccountContinuation(fi.rallanix.Candle.Client owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        stateBits = stateBits | Integer.MIN_VALUE;
        return owner.unlinkAccount(null, this);
    }
}
