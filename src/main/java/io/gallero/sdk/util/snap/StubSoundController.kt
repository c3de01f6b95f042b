/*
 * Silent SoundController for previews.
 */
package io.gallero.sdk.util.snap

/**
 * Every method does nothing, and getVibrationEnabled reports false, so callers that check the flag
 * see vibration as off.
 */
class StubSoundController : SoundController {
    override fun setUp() = Unit
    override fun playBleepSound() = Unit
    override fun release() = Unit
    override fun setBleepEnabled(enabled: Boolean) = Unit
    override fun setBleepResId(resId: Int) = Unit
    override fun getVibrationEnabled(): Boolean = false
    override fun setVibrationEnabled(enabled: Boolean) = Unit
}
