/*
 * Resumes getLinkedAccountsAssetAccounts by calling it again with this continuation, after
 * recording the result and setting the resumed bit in state. The file's suppressions allow
 * subclassing the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsAssetAccountsClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LinkedAccountsAssetAccountsContinuation(
    val client: LinkedAccountsAssetAccountsClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    /**
     * Starts at 0; invokeSuspend only ORs in the top bit, so the lower bits it already held
     * survive.
     */
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        return client.getLinkedAccountsAssetAccounts(null, null, null, null, null, null, this)
    }
}
