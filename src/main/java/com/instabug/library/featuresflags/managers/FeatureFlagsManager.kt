/*
 * Validates, trims and stores user-supplied feature flags and reads them back, passing every
 * operation on to a flag cache. Each public operation is queued under one named executor, so
 * writes run off the caller's thread and the read waits for its own task. Every private step first
 * asks the configs provider for the mode and does nothing when it is 0, so fetches then return
 * null. Each accepted insert is followed by a trim to the provider's store limit, which keeps the
 * stored count bounded.
 */
package com.instabug.library.featuresflags.managers

import com.instabug.library.featuresflags.caching.FeatureFlagsCache
import com.instabug.library.featuresflags.configs.FeatureFlagsConfigsProvider
import com.instabug.library.featuresflags.model.IBGFeatureFlag
import com.instabug.library.util.extenstions.logVerbose
import com.instabug.library.util.extenstions.logWarning
import com.instabug.library.util.threading.OrderedExecutorService

internal class FeatureFlagsManager(
    private val configsProvider: FeatureFlagsConfigsProvider,
    private val featureFlagDbManager: FeatureFlagsCache,
    private val executor: OrderedExecutorService,
) : FeatureFlagsOperations {

    override fun addFlags(vararg ibgFeatureFlags: IBGFeatureFlag) = executor.execute(EXECUTOR_NAME) {
        insertFlags(ibgFeatureFlags)
    }

    override fun trimFlags() = executor.execute(EXECUTOR_NAME) {
        trimToLimit()
    }

    private fun trimToLimit() {
        if (configsProvider.mode == 0) {
            "Feature flags mode is disabled from BE".logVerbose()
            return
        }
        featureFlagDbManager.trimToLimit(configsProvider.storeLimit)
    }

    override fun removeFlags(vararg featuresFlags: String) = executor.execute(EXECUTOR_NAME) {
        deleteFlagsByKeys(featuresFlags)
    }

    override fun clearFlags() = executor.execute(EXECUTOR_NAME) {
        deleteAll()
    }

    /**
     * Unlike the other operations, this one blocks the caller: get() waits until the submitted
     * task has run on the executor and returns its list, or null when the mode is 0.
     */
    override fun fetchFlags(ratio: Float): List<IBGFeatureFlag>? = executor.submit(EXECUTOR_NAME) {
        fetchFlagsByRatio(ratio)
    }.get()

    private fun insertFlags(flags: Array<out IBGFeatureFlag>) {
        if (configsProvider.mode == 0) {
            "Feature flags mode is disabled from BE".logVerbose()
            return
        }

        // Duplicates are removed by toSet before any trimming, so two flags that differ only in
        // surrounding spaces both pass this step.
        val sanitizedFlags = mutableListOf<IBGFeatureFlag>()

        // Insert flags after validate key/value length
        flags.toSet().forEach { ibgFeatureFlag ->
            when {
                // Lengths are measured after trimming, so a key of "  abc  " counts as 3. A null
                // value counts as KEY_VALUE_MIN_LENGTH (0) and always passes. A key or value that
                // is 71 characters after trimming is rejected with a warning.
                ibgFeatureFlag.key.trim().length <= MAX_ALLOWED_KEY_VALUE_LENGTH &&
                        (ibgFeatureFlag.value?.trim()?.length ?: KEY_VALUE_MIN_LENGTH) <= MAX_ALLOWED_KEY_VALUE_LENGTH -> {

                    // This check runs only after the length test, so a blank key is dropped with
                    // its own warning instead of the length warning.
                    if (ibgFeatureFlag.key.trim().isEmpty()) {
                        "Feature Flag with empty key wasn’t added.".logWarning()
                        return@forEach
                    }

                    // Trim the key and value before inserting
                    val sanitizedFlag = ibgFeatureFlag.copy(
                        key = ibgFeatureFlag.key.trim(),
                        value = ibgFeatureFlag.value?.trim()
                    )
                    sanitizedFlags.add(sanitizedFlag)
                }
                else -> {
                    ("Feature Flag %1s wasn’t added. " +
                            "Max allowed key/value characters limit is $MAX_ALLOWED_KEY_VALUE_LENGTH characters.")
                        .format(ibgFeatureFlag.key).logWarning()
                }
            }
        }

        if (sanitizedFlags.isNotEmpty()) {
            val sanitizedArray = sanitizedFlags.toTypedArray()
            // The spread passes the accepted flags as the cache's vararg. The trim that follows
            // enforces the store limit against the new total.
            featureFlagDbManager.insertFlags(ibgFeatureFlags = *sanitizedArray)
            featureFlagDbManager.trimToLimit(configsProvider.storeLimit)
        }
    }

    private fun deleteFlagsByKeys(featuresFlags: Array<out String>) {
        if (configsProvider.mode == 0) {
            "Feature flags mode is disabled from BE".logVerbose()
            return
        }
        // Keys are trimmed so they match the trimmed keys that insertFlags stores.
        featureFlagDbManager.deleteFlagsByKeys(featuresFlags.map { it.trim() })
    }

    private fun deleteAll() {
        if (configsProvider.mode == 0) {
            "Feature flags mode is disabled from BE".logVerbose()
            return
        }
        featureFlagDbManager.deleteAll()
    }

    private fun fetchFlagsByRatio(ratio: Float): List<IBGFeatureFlag>? {
        if (configsProvider.mode == 0) {
            "Feature flags mode is disabled from BE".logVerbose()
            return null
        }

        return featureFlagDbManager.fetchFlagsByRatio(ratio)
    }

    companion object {
        private const val EXECUTOR_NAME = "ff_executor"
        /**
         * This is the upper bound, in characters after trimming, that applies to both the key and
         * the value.
         */
        private const val MAX_ALLOWED_KEY_VALUE_LENGTH = 70
        private const val KEY_VALUE_MIN_LENGTH = 0
    }
}
