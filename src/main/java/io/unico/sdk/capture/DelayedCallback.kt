package io.unico.sdk.capture

import android.os.CountDownTimer

/**
 * A timer that runs a callback once a countdown of a given length has finished.
 */
open class DelayedCallback(private val callback: () -> Unit) : CancelableTimer
{
    private var timer: CountDownTimer? = null

    /**
     * Cancels the timer by invoking the cancel() method on the CountDownTimer object.
     * This method is called to stop the countdown timer if it is currently running.
     */
    override fun cancelTimer()
    {
        timer?.cancel()
    }

    /**
     * Starts the timer with the specified time in milliseconds.
     *
     * @param time The time in milliseconds to set the timer.
     */
    override fun startTimer(time: Long)
    {
        timer = CallbackTimer(time, this)
        timer?.start()
    }

    /**
     * The CallbackTimer class is a custom implementation of the CountDownTimer class, which triggers a callback action after a specified time interval.
     * It is used to execute the owner's callback when the specified time interval is finished.
     */
    class CallbackTimer(time: Long, private val dispatcher: DelayedCallback) :
        CountDownTimer(time, interval) 
        {
        override fun onTick(millisUntilFinished: Long)
        {
        }

        override fun onFinish()
        {
            dispatcher.callback.invoke()
        }
        
        companion object 
        {
            private const val interval = 1000L
        }
    }
}
