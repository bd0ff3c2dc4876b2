/*
 * Starts the client's connection and discards any exception it throws, so callers never see a
 * failure.
 */
package fi.rallanix

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.connectQuietly(client: Candle.Client) {
    runCatching {
        client.connect()
    }
}
