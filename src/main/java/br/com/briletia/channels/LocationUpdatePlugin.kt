/*
 * Flutter plugin that streams device locations to Dart. Attaching to an engine opens an event
 * channel, registers a broadcast receiver for the location update action and sets up a method
 * channel handled by LocationCallHandler. Each location broadcast passes from the receiver through
 * sendLocation to the single open event sink as a map. While no one is listening, locations are
 * dropped. Detaching from the engine unregisters the receiver and ends the stream.
 */
package br.com.briletia.channels

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.util.Log

import androidx.core.content.ContextCompat

import app.briletia.core.extensions.isAtLeastApi33
import app.briletia.location.isFake

import br.com.briletia.channels.location.LocationCallHandler

import com.google.android.gms.location.LocationResult

import delivery.borabora.broadcast.IOBusActions

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class LocationUpdatePlugin : EventChannel.StreamHandler, FlutterPlugin {

    /**
     * Set in onAttachedToEngine. That must run before dispose, or reading this lateinit field
     * throws.
     */
    private lateinit var applicationContext: Context
    /**
     * The one active Dart listener, or null when no stream is open.
     */
    private var progressSink: EventChannel.EventSink? = null
    private var eventChannel: EventChannel? = null
    private var receiver: LocationReceiver? = null
    var methodChannel: MethodChannel? = null
        private set
    var methodCallHandler: LocationCallHandler? = null
        private set

    /**
     * Unregisters the receiver before ending the stream, so no broadcast arrives for a closed
     * sink. The null checks make a repeated call harmless.
     */
    private fun dispose() {
        if (receiver != null) {
            applicationContext.unregisterReceiver(receiver)
            receiver = null
        }

        progressSink?.endOfStream()
        progressSink = null

        eventChannel?.setStreamHandler(null)
        eventChannel = null
    }

    private fun initInstance(applicationContext: Context, messenger: BinaryMessenger) {

        methodCallHandler = LocationCallHandler(applicationContext, messenger)

        methodChannel = MethodChannel(messenger, methodChannelPath)
        methodChannel!!.setMethodCallHandler(methodCallHandler)

    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onAttachedToEngine")
        applicationContext = binding.applicationContext

        eventChannel = EventChannel(binding.binaryMessenger, channelPath)
        eventChannel!!.setStreamHandler(this)

        receiver = LocationReceiver()

        val filter = IntentFilter(IOBusActions.LOCATION_SERVICE_UPDATE.action)

        // The receiver is not exported, so only this app's broadcasts reach it. Before API 33,
        // ContextCompat does this with the app's signature permission that the manifest declares.
        if (isAtLeastApi33()) {
            applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(applicationContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        initInstance(binding.applicationContext, binding.binaryMessenger)
    }

    override fun onCancel(arguments: Any?) {
        Log.d(TAG, "STREAM CLOSED")
        // Later locations are dropped until onListen supplies a new sink.
        progressSink = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onDetachedFromEngine")
        dispose()
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        // A stream is already open: tell the previous listener it was cancelled
        if (progressSink != null) {
            // The old listener gets error code 404 with a message saying the call was cancelled
            // because it is already running. The new sink then replaces it.
            progressSink?.error(
                "404",
                "A chamada do método foi cancelada pois já está em execução!", null
            )
        }
        Log.d(TAG, "STREAM OPENED")
        progressSink = events
    }

    /**
     * Sends one map per location: latitude, longitude, the fix time in milliseconds since the
     * epoch, and the isFake result. When isEndStream is true, it also closes the stream and drops
     * the sink.
     */
    private fun sendLocation(location: Location, isEndStream: Boolean = false) {
        if (progressSink != null) {
            val data = mapOf(
                "latitude" to location.latitude,
                "longitude" to location.longitude,
                "timestamp" to location.time,
                "isFakeGps" to location.isFake()
            )
            progressSink?.success(data)
            if (isEndStream) {
                progressSink?.endOfStream()
                progressSink = null
            }
        }
    }

    inner class LocationReceiver : BroadcastReceiver() {

        private fun onActionLocationUpdate(intent: Intent) {
            // A location placed directly in this extra takes precedence.
            val location: Location? = intent.getParcelableExtra("delivery.borabora.location")

            if (location != null) {
                sendLocation(location)
                return
            }

            // Otherwise the intent is read as a location result, and only its last location is
            // sent. A null result or a missing last location sends nothing.
            val result = LocationResult.extractResult(intent)
            result?.let {
                if (it.lastLocation != null) {
                   sendLocation(it.lastLocation!!)
                }
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                IOBusActions.LOCATION_SERVICE_UPDATE.action -> {
                    onActionLocationUpdate(intent)
                }
                IOBusActions.LOCATION_SERVICE_PROCESS.action -> {
                    onActionLocationUpdate(intent)
                }
            }
        }
    }

    companion object {
        private const val TAG = "LocationUpdatePlugin"
        const val methodChannelPath = "app.briletia.channels/MethodLocationUpdatePlugin"
        const val channelName = "LocationUpdatePlugin"
        const val channelPath = "app.briletia.channels/$channelName"

        /**
         * Adds a new instance only when the engine has none of this class, so repeated calls do
         * not attach it twice. Errors are logged and not rethrown.
         */
        @JvmStatic
        fun registerWith(context: Context, flutterEngine: FlutterEngine) {
            try {

                if (!flutterEngine.plugins.has(LocationUpdatePlugin::class.java)) {
                    val plugin = LocationUpdatePlugin()
                    flutterEngine.plugins.add(plugin)
                }
            } catch (e: Exception) {
                io.flutter.Log.e(
                    TAG,
                    "Error registering plugin $channelName",
                    e
                )
            }
        }
    }
}
