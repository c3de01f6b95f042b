/*
 * Crashes caught before the SDK started, one JSON file per id in the cache folder, removed once handled.
 */
package com.instabug.early_crash.caching

import com.instabug.early_crash.threading.CacheExecutor
import java.io.File

internal class EarlyCrashCache(private val directory: File) {
    fun delete(id: String, executor: CacheExecutor) {
        executor.executeSync { File(directory, id).delete() }
    }
}
