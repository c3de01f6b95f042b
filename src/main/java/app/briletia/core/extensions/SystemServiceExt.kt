/*
 * Typed getters of the platform system services the app uses.
 */
package app.briletia.core.extensions

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.PowerManager
import android.view.inputmethod.InputMethodManager

/**
 * Each getter casts what getSystemService returns for its name, so the caller gets a non-null
 * manager, or an exception when the platform returns null or another type.
 */
fun Context.getAlarmManager(): AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
fun Context.getConnectivityManager(): ConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
fun Context.getInputMethodManager(): InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
fun Context.getLocationManager(): LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
fun Context.getNotificationManager(): NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
fun Context.getPowerManager(): PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

/**
 * Property form of getConnectivityManager. Its getter would have the same JVM name and signature
 * as that function, so JvmName renames it to connectivityManagerOf to avoid the clash.
 */
val Context.connectivityManager: ConnectivityManager
    @JvmName("connectivityManagerOf") get() = getConnectivityManager()
