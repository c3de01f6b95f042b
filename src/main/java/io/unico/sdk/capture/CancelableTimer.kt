package io.unico.sdk.capture

/** A countdown that can be started for a time in milliseconds and cancelled (DelayedCallback). */
interface CancelableTimer {
    fun cancelTimer()

    fun startTimer(time: Long)
}
