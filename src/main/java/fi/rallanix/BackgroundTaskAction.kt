/*
 * A suspending action that runs the owning client's background task and ignores its scope.
 */
package fi.rallanix

import kotlinx.coroutines.CoroutineScope

class BackgroundTaskAction(val owner: fi.rallanix.Candle.Client) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Failures are swallowed
        runCatching { owner.runBackgroundTask() }
    }
}
