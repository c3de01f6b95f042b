/*
 * Holds back scan results while the device shakes: after a significant movement of the
 * accelerometer, check returns false until the delay after the move has passed.
 */
package io.gallero.sdk.ui.view.interactor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * The owner has to call onResume and onPause in step with its lifecycle, so that the sensor
 * listener is registered only while the screen is active.
 */
class ShakePauseController(context: Context) : SensorEventListener {

    /**
     * This is a nullable cast. When no sensor manager is available, onResume and onPause do
     * nothing and check keeps returning true.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    var delayAfterMove = DEFAULT_DELAY_AFTER_MOVE_MS
        /**
         * The JVM name is changed because the generated setter would otherwise clash with the
         * explicit setDelayAfterMove(Long).
         */
        @JvmName("assignDelayAfterMove") set
    /**
     * Zero means no significant movement has been seen yet.
     */
    private var lastMoveTime = 0L

    fun setDelayAfterMove(delayMs: Long) {
        delayAfterMove = delayMs
    }

    /**
     * Example: a move at 5000 ms with a delay of 1000 gives false at 5600 ms and true from 6000 ms
     * on.
     */
    fun check(): Boolean = lastMoveTime == 0L || SystemClock.elapsedRealtime() - lastMoveTime >= delayAfterMove

    fun onResume() {
        sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun onPause() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Only the first three components, the x, y and z axes, are read.
        val (x, y, z) = event.values
        // Example: a reading of (1, 1, 0.5) has magnitude 1.5, which is not greater than the
        // threshold, so lastMoveTime stays unchanged.
        if (sqrt(x * x + y * y + z * z) > SIGNIFICANT_ACCELERATION) {
            lastMoveTime = SystemClock.elapsedRealtime()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    companion object {
        private const val DEFAULT_DELAY_AFTER_MOVE_MS = 1000L
        private const val SIGNIFICANT_ACCELERATION = 1.5f
    }
}
