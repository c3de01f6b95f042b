/*
 * The stored feature flags, one per key, oldest first: a flag added again with its key replaces the old one and
 * counts as the newest.
 */
package com.instabug.library.featuresflags.caching

import com.instabug.library.featuresflags.model.IBGFeatureFlag
import kotlin.math.ceil

class FeatureFlagsCache {
    private val flags = LinkedHashMap<String, IBGFeatureFlag>()

    @Synchronized
    fun insertFlags(vararg ibgFeatureFlags: IBGFeatureFlag) {
        ibgFeatureFlags.forEach {
            flags.remove(it.key)
            flags[it.key] = it
        }
    }

    /** Drops the oldest flags beyond [limit]. */
    @Synchronized
    fun trimToLimit(limit: Int) {
        val iterator = flags.values.iterator()
        repeat(flags.size - limit) {
            iterator.next()
            iterator.remove()
        }
    }

    @Synchronized
    fun deleteFlagsByKeys(keys: List<String>) {
        keys.forEach { flags.remove(it) }
    }

    @Synchronized
    fun deleteAll() = flags.clear()

    /** The newest [ratio] share of the flags (rounded up), oldest first. */
    @Synchronized
    fun fetchFlagsByRatio(ratio: Float): List<IBGFeatureFlag> {
        val count = ceil(flags.size * ratio.toDouble()).toInt().coerceIn(0, flags.size)
        return flags.values.toList().takeLast(count)
    }
}
