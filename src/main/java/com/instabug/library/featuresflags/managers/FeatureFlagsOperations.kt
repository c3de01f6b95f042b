/*
 * What the SDK does with the app's feature flags.
 */
package com.instabug.library.featuresflags.managers

import com.instabug.library.featuresflags.model.IBGFeatureFlag

interface FeatureFlagsOperations {
    fun addFlags(vararg ibgFeatureFlags: IBGFeatureFlag)
    fun trimFlags()
    fun removeFlags(vararg featuresFlags: String)
    fun clearFlags()
    fun fetchFlags(ratio: Float): List<IBGFeatureFlag>?
}
