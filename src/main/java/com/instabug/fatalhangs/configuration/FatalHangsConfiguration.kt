/*
 * Whether fatal-hang detection is on, after how long a blocked main thread counts as a hang, and the repro-steps
 * switches the repro capturing proxy reads for this feature.
 */
package com.instabug.fatalhangs.configuration

import com.instabug.library.visualusersteps.ReproConfigurationsProvider

class FatalHangsConfiguration : ReproConfigurationsProvider {
    @Volatile
    var enabled = false

    /** Milliseconds the main thread may stay blocked before it counts as a hang. */
    @Volatile
    var sensitivity = DEFAULT_SENSITIVITY

    private var reproStepsAvailable = false

    fun isEnabled(): Boolean = enabled

    fun setReproStepsAvailable(available: Boolean) {
        reproStepsAvailable = available
    }

    override val reproProxyAuthId: Int = REPRO_PROXY_AUTH_ID
    override var isReproStepsEnabledSDK = true
    override val isReproStepsEnabled: Boolean
        get() = enabled && reproStepsAvailable && isReproStepsEnabledSDK
    override var isReproScreenShotsEnabledSDK = true
    override var isReproScreenshotsAvailable = false
    override val isReproScreenshotsEnabled: Boolean
        get() = isReproStepsEnabled && isReproScreenshotsAvailable && isReproScreenShotsEnabledSDK

    companion object {
        const val DEFAULT_SENSITIVITY = 2000L
        private const val REPRO_PROXY_AUTH_ID = 6
    }
}
