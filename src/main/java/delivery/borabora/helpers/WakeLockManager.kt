/*
 * Holds at most one partial wake lock, which keeps the CPU running, and can ask for the app to be
 * exempted from battery optimization. Both methods are synchronized on the instance, so acquire
 * and release calls from different threads cannot interleave. A lock created by acquire stays held
 * until release is called.
 */
package delivery.borabora.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import app.briletia.core.extensions.isAtLeastApi23

class WakeLockManager(val context: Context) {
    private var mWakeLock: PowerManager.WakeLock? = null
    private val TAG_WAKE_LOCK = "CourierApp:wakelock"
    private val TAG_WIFI_LOCK = "CourierApp:wifilock"

    /**
     * Acquire wake lock to ensure that the device will be on to guarantee that
     * the task will be performed
     */
    @Synchronized
    @SuppressLint("WakelockTimeout", "BatteryLife")
    fun actionAcquireWakeLock(
        ignoreBatteryOptimize: Boolean = true,
        tagWakeLock: String = TAG_WAKE_LOCK,
        tagWifiLock: String = TAG_WIFI_LOCK
    ) {
        val powerManager = context.applicationContext
            .getSystemService(Context.POWER_SERVICE) as PowerManager

        // Repeated acquires while a lock is held do nothing, so one release is enough. The lock
        // has no timeout.
        if (mWakeLock == null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tagWakeLock)
            mWakeLock?.acquire()
        }

        if (ignoreBatteryOptimize) {
            // The battery-optimization exemption exists only from API 23, so older devices skip
            // the check.
            if (isAtLeastApi23()) {
                val isIgnoring = PermissionHelpers.isBatteryOptimizeIgnoring(
                    context, powerManager
                )
                if (!isIgnoring) {
                    PermissionHelpers.run { context.requestIgnoreBatteryOptimization(true) }
                }
            }
        }
    }

    /**
     * Release the wake lock, if held
     */
    @Synchronized
    fun actionReleaseWakeLock() {
        mWakeLock?.apply {
            release()
            // Clearing the reference makes the next acquire create a new lock instead of reusing a
            // released one.
            mWakeLock = null
        }
    }
}
