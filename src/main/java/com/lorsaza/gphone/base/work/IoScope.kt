package com.lorsaza.gphone.base.work

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the work-history reads and writes on the IO dispatcher.
 */
class IoScope {
    suspend fun <T> runInIo(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}
