/*
 * Keeps the key pair, tracing span and scope while completeHostedAuthorization is suspended; on
 * resumption its five ordinary arguments are passed as null, and this object supplies the saved
 * state.
 */
package fi.rallanix;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;
import java.security.KeyPair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class CompleteAuthorizationContinuation extends ContinuationImpl {
    public final fi.rallanix.Candle.Client owner;
    public KeyPair keyPair = null;
    public Span span = null;
    public Scope scope = null;
    public Object result = null;
    public int stateBits = 0;

    public CompleteAuthorizationContinuation(fi.rallanix.Candle.Client owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        stateBits = stateBits | Integer.MIN_VALUE;
        return owner.completeHostedAuthorization(null, null, null, null, null, this);
    }
}
