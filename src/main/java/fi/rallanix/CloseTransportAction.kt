/*
 * A suspending action that closes the owning client's transport and ignores the scope it receives.
 */
package fi.rallanix

import kotlinx.coroutines.CoroutineScope

class CloseTransportAction(val owner: fi.rallanix.Candle.Client) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.transport.close()
    }
}
