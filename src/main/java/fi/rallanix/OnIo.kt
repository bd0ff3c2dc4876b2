package fi.rallanix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [block] on [Dispatchers.IO] and returns its result.
 */
internal suspend inline fun <T> onIo(crossinline block: suspend () -> T): T =
    withContext(Dispatchers.IO) { block() }
