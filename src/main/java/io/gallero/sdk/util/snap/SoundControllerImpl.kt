/*
 * Beeps with a MediaPlayer playing the bleep sound resource and vibrates briefly if enabled.
 */
package io.gallero.sdk.util.snap

import android.content.Context
import android.media.MediaPlayer
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.base.R

/**
 * The player is created lazily and can be released at any time. The next beep recreates it.
 */
class SoundControllerImpl(private val context: Context) : SoundController, DefaultLifecycleObserver {
    private var bleepEnabled = true
    private var vibration = false
    private var bleepResId = R.raw.bleep
    private var player: MediaPlayer? = null

    override fun setUp() {
        // Releasing first means a repeated setUp never leaves an earlier player open.
        release()
        player = MediaPlayer.create(context, bleepResId)
    }

    override fun playBleepSound() {
        if (bleepEnabled) {
            // Creates the player on first use or after a release. If MediaPlayer.create returns
            // null, start is skipped.
            if (player == null) setUp()
            player?.start()
        }
        // Vibration does not depend on bleepEnabled. It is a single 100 ms pulse at the default
        // amplitude.
        if (vibration) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)
                ?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    override fun release() {
        player?.release()
        player = null
    }

    /** A screen that observes this controller releases its player when it is destroyed. */
    override fun onDestroy(owner: LifecycleOwner) = release()

    override fun setBleepEnabled(enabled: Boolean) { bleepEnabled = enabled }

    /**
     * Reloads at once only if a player exists. Otherwise the next beep loads the new resource.
     */
    override fun setBleepResId(resId: Int) {
        bleepResId = resId
        if (player != null) setUp()
    }

    override fun getVibrationEnabled(): Boolean = vibration

    override fun setVibrationEnabled(enabled: Boolean) { vibration = enabled }
}
