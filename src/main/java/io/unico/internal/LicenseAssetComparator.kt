/*
 * Orders license sources so that non-asset sources come before LicenseAssetId ones, because false
 * compares less than true.
 */
package io.unico.internal

import io.unico.liveness.sdk.security.LicenseSource

import kotlin.comparisons.compareValues

class LicenseAssetComparator<T> : Comparator<LicenseSource> {
    override fun compare(o1: LicenseSource, o2: LicenseSource): Int =
        compareValues(
            o1 is LicenseSource.LicenseAssetId,
            o2 is LicenseSource.LicenseAssetId
        )
}
