/*
 * Dart's control of the delivery work on channel app.briletia.channels/DeliveryPlugin: start the
 * foreground service, connect to or leave the hub, start or stop location updates, ask for the
 * last location, and open a missing permission. openPermission is also what the location handler
 * uses before it reads the location: it returns true when the permission is missing and its
 * request was opened (the caller then answers nothing yet), false when it is already granted.
 */
package br.com.briletia.channels.delivery

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.briletia.core.MApp
import br.com.briletia.Constants
import br.com.briletia.ForegroundService
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.common.types.PermissionEnum
import delivery.borabora.helpers.PermissionHelpers
import delivery.borabora.helpers.PermissionHelpers.hasPermissionLocation
import delivery.borabora.helpers.PermissionHelpers.requestPermission
import delivery.borabora.helpers.RequestCodes
import io.flutter.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The no-argument constructor leaves context unset until onAttachedToEngine runs. The second
 * constructor sets the context and the channel at once.
 */
class DeliveryPlugin() : FlutterPlugin, MethodChannel.MethodCallHandler {

    private lateinit var context: Context
    private var methodChannel: MethodChannel? = null

    constructor(context: Context, messenger: BinaryMessenger) : this() {
        initInstance(context, messenger)
    }

    private fun initInstance(context: Context, messenger: BinaryMessenger) {
        // Only the application context is kept. Requests that need an activity use
        // MApp.appConfig.currentActivity instead.
        this.context = context.applicationContext
        methodChannel = MethodChannel(messenger, channelPath).also { it.setMethodCallHandler(this) }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        initInstance(binding.applicationContext, binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops further Dart calls from reaching this plugin.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each service command falls through to the single success(true) at the end, so Dart
        // learns only that the command was handed on, not how it went. openPermission and unknown
        // methods return early with their own reply, so every call is answered exactly once.
        when (call.method) {
            "start" -> ForegroundService.start(context)
            "startHub" -> ForegroundService.startHub(context)
            "stopHub" -> ForegroundService.stopHub(context)
            "onDisconnect" -> ForegroundService.onDisconnect(context)
            "locationUpdateStart" -> ForegroundService.locationUpdateStart(context)
            "locationUpdateStop" -> ForegroundService.locationUpdateStop(context)
            "lastLocation" -> ForegroundService.lastLocation(context)
            "openPermission" -> {
                // The permission argument is compared with each enum entry's value. A name that
                // matches no entry ends the call with an error that carries the original
                // arguments.
                val permission = PermissionEnum.values().firstOrNull { it.value == call.argument<String>("permission") }
                    ?: return result.error("openPermission", "Unknown permission", call.arguments)
                return result.success(openPermission(permission))
            }
            else -> return result.notImplemented()
        }
        result.success(true)
    }

    /** True when the permission is missing and its request was opened. */
    fun openPermission(permission: PermissionEnum): Boolean = when (permission) {
        // The reply shows the state before the request: true means fine location was missing when
        // checked, not that it has since been granted.
        PermissionEnum.LOCATION -> (!context.hasPermissionLocation()).also { missing ->
            if (missing) MApp.appConfig.currentActivity?.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, RequestCodes.REQUEST_GPS)
        }
        // For GPS nothing opens here. A RequestPermission event goes on RxBus, and its subscribers
        // prompt the user.
        PermissionEnum.GPS -> (!PermissionHelpers.isGpsOn(context)).also { off ->
            if (off) RxBus.publish(RxBusEventApp.RequestPermission(PermissionEnum.GPS))
        }
        // The settings screen for this package is opened. NEW_TASK is needed because context is
        // the application context, not an activity.
        PermissionEnum.OVERLAY -> (!PermissionHelpers.isOverlayGranted(context)).also { missing ->
            if (missing) context.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        else -> false
    }

    companion object {
        const val TAG = "DeliveryPlugin"
        /**
         * The channel name Dart must use, made from Constants.CHANNEL_BASE plus the plugin name.
         */
        const val channelPath = "${Constants.CHANNEL_BASE}/DeliveryPlugin"

        @JvmStatic
        @Suppress("DEPRECATION")
        fun registerWith(context: Context, flutterEngine: FlutterEngine): DeliveryPlugin? {
            try {
                // Returns null when the engine already has a DeliveryPlugin, so a second
                // registerWith for the same engine adds no second handler.
                if (!flutterEngine.plugins.has(DeliveryPlugin::class.java)) {
                    return DeliveryPlugin(context, flutterEngine.dartExecutor.binaryMessenger)
                        .also { flutterEngine.plugins.add(it) }
                }
            } catch (e: Exception) {
                // A failure while building or adding the plugin is logged and also ends in null.
                Log.e(TAG, "Error registering plugin", e)
            }
            return null
        }
    }
}
