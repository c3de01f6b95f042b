/*
 * Wraps Android permission checks, device-state queries and system settings screens behind Context
 * extensions and plain functions. The vararg checks fold over the single-permission check.
 * hasPermission needs every permission granted, while hasPermissionAny needs just one. Settings
 * launchers build an intent and start it. When no activity handles it, they fall back to a broader
 * screen or only log, so callers never receive ActivityNotFoundException from them.
 */
package delivery.borabora.helpers

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.briletia.core.extensions.getLocationManager
import app.briletia.core.extensions.getPowerManager
import app.briletia.core.extensions.isAtLeastApi23

object PermissionHelpers {

    private const val TAG = "PermissionHelpers"

    @JvmStatic
    fun Context.hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun Context.hasPermission(vararg permissions: String): Boolean {
        // Stops at the first denied permission; with no arguments this returns true, while
        // hasPermissionAny with no arguments returns false.
        for (permission in permissions) {
            if (!hasPermission(permission)) return false
        }
        return true
    }

    fun Context.hasPermissionAny(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (hasPermission(permission)) return true
        }
        return false
    }

    fun Context.hasPermissionLocation(): Boolean {
        // Requires both fine and coarse location granted; hasPermissionLocationAny accepts either
        // one.
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun Context.hasPermissionLocationAny(): Boolean {
        return hasPermissionAny(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @JvmStatic
    fun Activity.requestPermission(permission: String, requestCode: Int) = ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)// activity requestPermission

    /**
     * Targets the system list of battery-optimization exemptions without naming this app.
     */
    fun Context.intentBatteryOptimizationSettings(newTask: Boolean = false) = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).apply {
        // The new-task flag is needed when starting from a non-Activity context such as a service
        // or the application.
        if (newTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    fun Context.intentBatteryOptimization(newTask: Boolean = false) = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
        // The package URI tells the system dialog which app asks for the exemption, always the
        // calling context's own package here.
        data = Uri.parse("package:$packageName")
        if (newTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    fun isAirplaneMode(context: Context): Boolean {
        // Read as an int with 0 as the default, so a missing setting counts as off.
        val airplaneMode =  Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        return airplaneMode != 0
    }

    fun setAirplaneMode(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
            intent.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Falls back to the general wireless settings screen when the device has no
            // airplane-mode screen; if that also fails, the error is only printed.
            try {
                val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                intent.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                context.startActivity(intent)
            } catch (e1: ActivityNotFoundException) {
                e1.printStackTrace()
            }
        }
    }

    fun isGpsOn(context: Context): Boolean {
        val lm: LocationManager = context.getLocationManager()
        // Location counts as on when either the GPS or the network provider is enabled, so
        // network-only mode also returns true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private fun Context.openIgnoreBatteryOptimizationSetting(newTask: Boolean = false) {
        try {
            startActivity(intentBatteryOptimizationSettings(newTask))
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Power setting activity not found", e)
        }
    }

    fun isBatteryOptimizeIgnoring(context: Context, powerManager: PowerManager? = null): Boolean {
        // Below API 23 there is no battery-optimization query, so the app is reported as exempt.
        return if (isAtLeastApi23()) {
            // A PowerManager passed in by the caller takes precedence over the one obtained from
            // the application context.
            val pm = (powerManager?: context.applicationContext.getPowerManager())!!
            val isIgnoringBatteryOptimization = pm.isIgnoringBatteryOptimizations(context.applicationContext.packageName)
            isIgnoringBatteryOptimization
        } else true
    }

    fun isOverlayGranted(context: Context): Boolean {
        // Short-circuits to false below API 23, and on MIUI devices the vendor permission check
        // must pass as well.
        return isAtLeastApi23() &&
                Settings.canDrawOverlays(context) &&
                isOverlayMiuiGranted(context)
    }

    fun isOverlayMiuiGranted(context: Context): Boolean {
        // Returns true on non-MIUI devices; on MIUI the result is whatever the custom permission
        // check with id 10021 returns.
        return if (!MiuiUtils.isMIUI()) {
            true
        } else {
            if (MiuiUtils.isMIUI() && MiuiUtils.isCustomPermissionGranted(context, 10021)) {
                true
            } else !MiuiUtils.isMIUI() || MiuiUtils.isCustomPermissionGranted(context, 10021)
        }
    }

    fun Context.requestIgnoreBatteryOptimization(newTask: Boolean = false) {
        try {
            // Tries the direct per-app exemption dialog first, then opens the general exemption
            // list if the device lacks that dialog.
            startActivity(intentBatteryOptimization(newTask))
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Battery optimization activity not found", e)
            openIgnoreBatteryOptimizationSetting(newTask)
        }
    }

}
