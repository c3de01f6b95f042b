/*
 * Bridges the Flutter MethodChannel "briletia_app_permissions" to Android checks of location and
 * overlay settings. onAttachedToEngine must run first, because it sets the context and channel
 * that every handler uses. onMethodCall maps each incoming method name to a private check or
 * request and returns its Boolean or Int result. Request methods open a system settings screen as
 * a new task, then immediately return the matching check. Detaching unregisters the handler.
 */
package br.com.talrolor.permissions.briletia_app_permissions

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.location.LocationManagerCompat

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class BriletiaAppPermissionsPlugin : FlutterPlugin, MethodCallHandler {

    private lateinit var channel: MethodChannel
    /**
     * Holds the application context, not an Activity, which is why every startActivity call adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "briletia_app_permissions"
        )
        // The handler is registered only after context is assigned, so no handler can run with an
        // uninitialized context.
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "checkPermissionGps" -> {
                result.success(checkPermissionGps())
            }

            "requestPermissionGps" -> {
                result.success(requestPermissionGps())
            }

            "checkPermissionOverlay" -> {
                result.success(checkPermissionOverlay())
            }

            "requestPermissionOverlay" -> {
                result.success(requestPermissionOverlay())
            }

            "checkPermissionLocationAccuracy" -> {
                result.success(checkPermissionLocationAccuracy())
            }

            "requestPermissionLocationAccuracy" -> {
                result.success(requestPermissionLocationAccuracy())
            }

            "getStoragePermissionType" -> {
                result.success(getStoragePermissionType())
            }

            else -> {
                // Any other method name reports notImplemented, which the Dart side sees as a
                // MissingPluginException.
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; context and channel keep their values until the next attach
        // reassigns them.
        channel.setMethodCallHandler(null)
    }

    private fun checkPermissionLocationAccuracy(): Boolean {
        // From API 28 this checks the GPS provider alone, and older devices always report true.
        // For example, GPS off gives false on API 30 but true on API 27.
        if (getAndroidVersion() >= Build.VERSION_CODES.P) {
            val locationManager = context.getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager

            val enabledGps = locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
            return enabledGps
        } else {
            return true
        }
    }

    private fun requestPermissionLocationAccuracy(): Boolean {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        // startActivity returns at once, so this reports the setting as it was before the user
        // changes anything on the opened screen.
        return checkPermissionLocationAccuracy()
    }

    private fun checkPermissionOverlay(): Boolean {
        var result = true
        // Below API 23 the result stays true without querying the system.
        if (getAndroidVersion() >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                result = false
            }
        }
        return result
    }

    private fun requestPermissionOverlay(): Boolean {
        if (getAndroidVersion() >= Build.VERSION_CODES.M) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.packageName)
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        return checkPermissionOverlay()
    }

    private fun checkPermissionGps(): Boolean {
        val locationManager =
            context.getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager
        // Unlike the accuracy check, this asks whether location is enabled at all, regardless of
        // which provider.
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    private fun requestPermissionGps(): Boolean {
        val intent = Intent(
            Settings.ACTION_LOCATION_SOURCE_SETTINGS
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        return checkPermissionGps()
    }

    private fun getAndroidVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    // Permission type index reported to the Dart side, depending on the SDK level.
    private fun getStoragePermissionType(): Int {
        // For example, SDK 34 yields 9 and SDK 32 yields 15.
        return if (getAndroidVersion() >= 33)
            9
        else
            15
    }
}
