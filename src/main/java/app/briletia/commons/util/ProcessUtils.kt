/*
 * Tracks the app's activities through the Application's lifecycle callbacks: whether any is
 * started (the app is in the foreground) and which one was resumed last.
 */
package app.briletia.commons.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Calls start at zero and only count activities started after register, so isAppForegrounded stays
 * false for an activity already running when it is first registered.
 */
object ProcessUtils : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * Unregistering first means a repeated register call still leaves a single registration, so
     * each start and stop is counted once rather than twice.
     */
    fun register(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun isAppForegrounded(): Boolean = startedCount > 0

    /**
     * Null when nothing has been resumed yet, when the last resumed activity was collected, or
     * when that activity is finishing.
     */
    fun getCurrentActivity(): Activity? = currentActivity?.get()?.takeUnless { it.isFinishing }

    override fun onActivityStarted(activity: Activity) { startedCount++ }

    /**
     * The guard keeps the count at zero or above when a stop arrives for a start that was never
     * counted.
     */
    override fun onActivityStopped(activity: Activity) { if (startedCount > 0) startedCount-- }

    override fun onActivityResumed(activity: Activity) { currentActivity = WeakReference(activity) }

    override fun onActivityDestroyed(activity: Activity) {
        // Only destroying the tracked activity clears the reference; destroying any other activity
        // leaves the last resumed one in place.
        if (currentActivity?.get() === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
