/*
 * Creates players for raw sound resources and plays the order alert with the music stream forced
 * to maximum volume. The returned player has already started, and the earlier volume is restored
 * when playback completes or fails.
 */
package delivery.borabora.common.extensions

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import delivery.borabora.R

fun Context.getPlayerSound(soundIdRes: Int): MediaPlayer? {
    return MediaPlayer.create(this, soundIdRes)
}

// Plays the order sound at maximum volume and restores the previous volume when it finishes.
fun Context.playSoundOrder(): MediaPlayer? {
    val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val volumeBeforePlayer = audioService.getStreamVolume(AudioManager.STREAM_MUSIC)
    val maxVolume = audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    audioService.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)
    val player = getPlayerSound(R.raw.pedido_min)
    return if (player != null) {
        player.setOnCompletionListener {
            audioService.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforePlayer, 0)
            // The player is released once playback ends, so callers must not reuse the returned
            // instance after completion.
            player.release()
        }
        player.setOnErrorListener { _, _, _ ->
            audioService.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforePlayer, 0)
            player.release()
            true
        }
        player.start()
        player
    } else {
        audioService.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforePlayer, 0)
        null
    }
}
