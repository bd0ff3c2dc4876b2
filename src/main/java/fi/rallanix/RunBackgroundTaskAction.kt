/*
 * Runs the owning client's background task inside runCatching; the scope it receives goes unused.
 */
package fi.rallanix

import kotlinx.coroutines.CoroutineScope

class RunBackgroundTaskAction(val owner: fi.rallanix.Candle.Client) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Failures are swallowed
        runCatching { owner.runBackgroundTask() }
    }
}
