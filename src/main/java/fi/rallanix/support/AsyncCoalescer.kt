/*
 * Merges concurrent calls sharing a key: only the caller that inserts its deferred runs the block,
 * and later callers await that Result, receiving the same value or rethrown error.
 */
package fi.rallanix.support

import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.ConcurrentHashMap

class AsyncCoalescer<K : Any, V> {
    private val inFlight = ConcurrentHashMap<K, CompletableDeferred<Result<V>>>()

    suspend fun run(key: K, block: suspend () -> V): V {
        val deferred = CompletableDeferred<Result<V>>()
        val existing = inFlight.putIfAbsent(key, deferred)
        if (existing != null) {
            return existing.await().getOrThrow()
        }
        try {
            deferred.complete(Result.success(block()))
        } catch (error: Throwable) {
            deferred.complete(Result.failure(error))
        } finally {
            // Removal by value happens after completion, so the next call with this key runs the
            // block afresh.
            inFlight.remove(key, deferred)
        }
        return deferred.await().getOrThrow()
    }
}
