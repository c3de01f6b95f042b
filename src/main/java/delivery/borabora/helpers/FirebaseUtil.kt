/*
 * Wraps Firebase Remote Config, Crashlytics, Analytics and Messaging in one singleton.
 * initRemoteConfig applies fetch settings, fetches and activates, then copies the analytics flag
 * into AnalyticsApp, while activate and fetch expose Remote Config tasks as suspending calls.
 * initFirebaseMessaging hands the FCM token to a background worker, and setUserSession pushes user
 * properties to both reporting tools.
 */
package delivery.borabora.helpers

import android.util.Log

import app.briletia.core.MApp

import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.bi.AnalyticsUtils
import delivery.borabora.bi.CrashlyticsUtils
import delivery.borabora.data.model.inbound.bff.UserInfo
import delivery.borabora.workers.WorkerUpdateFcmToken

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object FirebaseUtil {
    val remoteConfig: FirebaseRemoteConfig
        get() = FirebaseRemoteConfig.getInstance()

    /**
     * Both getters run on every access, so each read calls CrashlyticsUtils() or AnalyticsUtils()
     * again instead of caching an instance.
     */
    val crashlytics: FirebaseCrashlytics get() = CrashlyticsUtils()
    val analytics: FirebaseAnalytics get() = AnalyticsUtils()

    /**
     * Suspends until the activate task completes, then returns its Boolean result or rethrows its
     * exception in the calling coroutine.
     */
    suspend fun activate(): Boolean = suspendCoroutine { cont ->
        remoteConfig.activate()
                .addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener { cont.resumeWithException(it) }
    }

    suspend fun fetch(): Unit = suspendCoroutine { cont ->
        remoteConfig.fetch()
                .addOnSuccessListener { cont.resume(Unit) }
                .addOnFailureListener { cont.resumeWithException(it) }
    }

    /**
     * A null result is passed on as false; on failure onSuccess is never called and the error goes
     * to reportException.
     */
    fun fetchAndActivate(onSuccess: (Boolean) -> Unit) {
        remoteConfig.fetchAndActivate()
                .addOnSuccessListener { onSuccess(it ?: false) }
                .addOnFailureListener { reportException(it, "FirebaseUtil.fetchAndActivate") }
    }

    fun initRemoteConfig(): Task<Boolean> {
        val remoteConfig = Firebase.remoteConfig

        return remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // Fetches time out after 60 seconds, and fetched values are reused for 600 seconds
            // before another fetch goes to the server.
            fetchTimeoutInSeconds = 60
            minimumFetchIntervalInSeconds = 600
        })
            .continueWithTask { task ->
                // Propagate a failure of the settings update before fetching
                if (!task.isSuccessful) {
                    // Rethrowing makes the returned task fail with the settings error instead of
                    // going on to fetch.
                    task.exception?.let { throw it }
                }
                remoteConfig.fetchAndActivate()
            }
            .addOnSuccessListener {
                // Runs only when fetch-and-activate succeeds, so enabledGA keeps its previous
                // value on any failure.
                AnalyticsApp.isEnabledGA = Firebase.remoteConfig.getBoolean("enable_analytics_ga")
            }
    }

    fun initFirebaseMessaging() {
        FirebaseMessaging.getInstance().token
                .addOnCompleteListener(::onFcmTokenReceived)
    }

    private fun onFcmTokenReceived(it: Task<String>) {
        if (!it.isSuccessful) {
            Log.e("FirebaseMessaging", "FCM Token - addOnCompleteListener failed", it.exception)
            return
        }

        try {
            // Exceptions from starting the worker are caught and printed so they don't escape the
            // task listener.
            WorkerUpdateFcmToken.run(MApp.appContext, it.result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setUserSession(user: UserInfo) {
        with(CrashlyticsUtils) { crashlytics.setUserProperties(user) }
        with(AnalyticsUtils) { analytics.setUserProperties(user) }
    }
}
