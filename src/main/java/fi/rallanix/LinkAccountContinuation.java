/*
 * Holds the account id, request, tracing span and scope, and account name while the client's
 * linkAccount is suspended; resuming calls linkAccount again with null for its ordinary argument
 * and this object as the continuation.
 */
package fi.rallanix;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class LinkAccountContinuation extends ContinuationImpl {
    public final fi.rallanix.Candle.Client owner;
    public Object accountId = null;
    public Object request = null;
    public Scope scope = null;
    public Span span = null;
    public String accountName = null;
    public Object result = null;
    public int stateBits = 0;

    public LinkAccountContinuation(fi.rallanix.Candle.Client owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        stateBits = stateBits | Integer.MIN_VALUE;
        return owner.linkAccount(null, this);
    }
}
