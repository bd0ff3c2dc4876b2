/*
 * Re-enters getLinkedAccountAssetAccount on resumption: invokeSuspend saves the incoming result,
 * marks state as resumed and passes this object back to the client method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.api.continuations

import fi.rallanix.generated.http.client.LinkedAccountsAssetAccountsClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LinkedAccountAssetAccountContinuation(
    val client: LinkedAccountsAssetAccountsClient,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var savedLocal: Any? = null
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // flag the continuation as resumed so the suspend function picks up its saved state
        state = state or 0x80000000.toInt()
        // The continuation goes in the extra last slot Kotlin gives suspend functions; the seven
        // value arguments before it are all null.
        return client.getLinkedAccountAssetAccount(null, null, null, null, null, null, null, this)
    }
}
