/*
 * Builds fused location requests from a shared set of interval, distance and delay constants. It
 * also maps the app's granted location permissions to either an accuracy label or a request
 * priority. Both permission checks test fine location before coarse, so an app holding both always
 * takes the fine branch. With neither permission, the optional ErrorCallback receives
 * PERMISSION_DENIED and null is returned. The coordinate helpers treat null and exactly 0.0 as
 * missing values.
 */
package app.briletia.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import app.briletia.location.errors.ErrorCallback
import app.briletia.location.errors.ErrorCodes
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority

/**
 * Helpers for building location requests and checking location permissions
 */
object LocationUtils {
  object Constants {
    /**
     * Base interval of 30000 ms. The fastest interval (15000 ms) and the maximum delay (60000 ms)
     * are derived from it, so changing it rescales both.
     */
    const val UPDATES_REQUEST_INTERVAL = 30000L
    const val UPDATES_REQUEST_INTERVAL_FASTEST = UPDATES_REQUEST_INTERVAL / 2

    const val UPDATES_FORCE_INTERVAL = 3500L

    /**
     * Minimum movement in meters before a new update is delivered; every request built by
     * createLocationRequest applies it.
     */
    const val UPDATES_REQUEST_DISTANCE_METERS = 50.0f
    const val UPDATES_REQUEST_MAX_WAIT_TIME = UPDATES_REQUEST_INTERVAL * 2
  }

  /**
   * @param priority location request priority, e.g. [Priority.PRIORITY_HIGH_ACCURACY]
   * @param waitForAccurateLocation if it is a one shot get location strategy, and depending on update's timing,
   * it will probably get the cached location which is inaccurate.
   * By setting this flag as true, meaning it won't be complete until some accurate location is retrieved.
   * If the first location is good enough, it will be invoked immediately; otherwise Android will keep trying to get better and better locations,
   * and if further location data comes in before the timeout value,
   * invoke the callback again with a more accurate location.
   */
  fun createLocationRequest(
    priority: Int,
    intervalMillis: Long,
    waitForAccurateLocation: Boolean = true
  ): LocationRequest.Builder = LocationRequest
    .Builder(priority, intervalMillis)
    .setMinUpdateDistanceMeters(Constants.UPDATES_REQUEST_DISTANCE_METERS)
    .setWaitForAccurateLocation(waitForAccurateLocation)
    .setMinUpdateIntervalMillis(Constants.UPDATES_REQUEST_INTERVAL_FASTEST)
    .setMaxUpdateDelayMillis(Constants.UPDATES_REQUEST_MAX_WAIT_TIME)

  /**
   * Default priority is [Priority.PRIORITY_HIGH_ACCURACY]
   * @param waitForAccurateLocation see [createLocationRequest] documentation
   */
  fun createLocationRequest(
    waitForAccurateLocation: Boolean = true
  ): LocationRequest.Builder = createLocationRequest(
    Priority.PRIORITY_HIGH_ACCURACY,
    Constants.UPDATES_REQUEST_INTERVAL,
    waitForAccurateLocation
  )

  /**
   * Returns the user's location accuracy status depending on permission granted (i.e. if ACCESS_FINE_LOCATION is granted
   * it will be precise).
   * @param errorCallback notifies missing permission
   */
  fun getLocationAccuracy(
    context: Context,
    errorCallback: ErrorCallback? = null,
  ): LocationAccuracyStatus? = when {
    // Fine is tested first because it gives the better result. An app granted only approximate
    // location falls through to the coarse branch.
    ContextCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED -> LocationAccuracyStatus.PRECISE

    ContextCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED -> LocationAccuracyStatus.ESTIMATED

    else -> {
      // The callback is optional. Without one, the denial shows only as the null result.
      errorCallback?.onError(ErrorCodes.PERMISSION_DENIED)
      null
    }
  }

  /**
   * Returns the user's location priority depending on permission granted (i.e. if ACCESS_FINE_LOCATION is granted
   * it will use a priority based on the battery level, otherwise it will use [Priority.PRIORITY_PASSIVE]).
   * @param errorCallback notifies missing permission
   */
  fun getLocationPriority(
    context: Context,
    errorCallback: ErrorCallback? = null
  ): Int? = when {
    ContextCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED -> getLocationPriorityByBattery(context)

    // With only coarse permission, the priority is passive, so the app receives locations
    // requested by other clients instead of asking for its own fixes.
    ContextCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED -> Priority.PRIORITY_PASSIVE

    else -> {
      errorCallback?.onError(ErrorCodes.PERMISSION_DENIED)
      null
    }
  }

  /**
   * Depending on the device's battery level, it will return a more affordable location priority
   */
  fun getLocationPriorityByBattery(
    context: Context
  ): Int {
    // The level is compared as a whole number against 30 and 50.
    val batteryLevel = getBatteryLevel(context)
    return when {
      // Thresholds are inclusive: a level of 30 gives LOW_POWER, 31 through 50 give
      // BALANCED_POWER_ACCURACY, and 51 or more gives HIGH_ACCURACY.
      batteryLevel <= 30 -> Priority.PRIORITY_LOW_POWER
      batteryLevel <= 50 -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
      else -> Priority.PRIORITY_HIGH_ACCURACY
    }
  }

  /**
   * Exactly 0.0 is treated like null, as an unset value.
   */
  /** Battery charge in percent (0 to 100). */
  private fun getBatteryLevel(context: Context): Int =
    (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

  fun isCoordinateValid(coordinate: Double?): Boolean = coordinate != null && coordinate != 0.0

  /**
   * Uses OR, so a location passes when either coordinate is valid. For example, (0.0, -46.6)
   * passes while (null, 0.0) fails.
   */
  fun isValidLocation(
    latitude: Double?,
    longitude: Double?,
  ): Boolean = isCoordinateValid(latitude) || isCoordinateValid(longitude)
}
