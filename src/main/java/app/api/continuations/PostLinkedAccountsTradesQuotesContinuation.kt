/*
 * Lets a suspended postLinkedAccountsTradesQuotes call continue: invokeSuspend saves what it was
 * resumed with, sets the top bit of state and calls the same client method with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsTradesQuotesClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostLinkedAccountsTradesQuotesContinuation(
    val client: LinkedAccountsTradesQuotesClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    /**
     * Kept across resumes; the resumed bit is added with OR and never overwrites the label.
     */
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.postLinkedAccountsTradesQuotes(null, null, null, null, null, this)
    }
}
