/*
 * Opens a method channel on a fixed path. Calls from Dart are answered by a BriletiaAppCallHandler on
 * a background task queue, and the send and navigation methods push native events and route
 * requests back to Dart. initInstance builds the channel and handler together. It runs from a
 * secondary constructor when registerWith adds the plugin by hand, and again from
 * onAttachedToEngine when the engine attaches it. onDetachedFromEngine clears both. Every outgoing
 * method does nothing while the channel is null, so events reach Dart only between initialization
 * and detach.
 */
package br.com.briletia.channels.app

import android.content.Context

import io.flutter.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec

class BriletiaAppPlugin() : FlutterPlugin {

    companion object {
        const val TAG: String = "BriletiaAppPlugin"
        const val channelName: String = "BriletiaAppPlugin"
        /**
         * The Dart side must open its channel with exactly this path: the shared prefix followed
         * by channelName.
         */
        const val channelPath: String = "app.briletia.channels/$channelName"
    
        @JvmStatic
        private fun register(context: Context, flutterEngine: FlutterEngine): BriletiaAppPlugin {
            // The constructor already builds the channel, and adding the plugin to the engine then
            // runs onAttachedToEngine. That runs initInstance again and replaces the channel and
            // handler made here.
            val plugin = BriletiaAppPlugin(context, flutterEngine)
            @Suppress("DEPRECATION")
            flutterEngine.plugins.add(plugin)
            return plugin
        }
  
        @JvmStatic
        @Suppress("DEPRECATION")
        fun registerWith(context: Context,
                         flutterEngine: FlutterEngine): BriletiaAppPlugin? {
            try {
                // At most one instance is added per engine. If a plugin of this class is already
                // present, null is returned rather than the existing instance.
                if (!flutterEngine.plugins.has(BriletiaAppPlugin::class.java)) {
                    return register(context.applicationContext, flutterEngine)
                }
            } catch (e: Exception) {
                // Any failure is logged and also ends in null, so callers must handle a null
                // return.
                Log.e(TAG, "Error registering plugin $channelName", e)
            }
            return null
        }
    }

    private var methodChannel: MethodChannel? = null
    private var methodCallHandler: BriletiaAppCallHandler? = null


    private fun dispose() {
        // Unhooking the handler before dropping the references stops the channel from delivering
        // further calls to the discarded handler.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        methodCallHandler = null
    }

    private fun initInstance(context: Context,
                             messenger: BinaryMessenger) {
        // Incoming calls are dispatched on this queue, so the handler's work does not run on the
        // platform thread.
        val taskQueue = messenger.makeBackgroundTaskQueue()
        methodCallHandler = BriletiaAppCallHandler(context)
        methodChannel = MethodChannel(messenger,
                channelPath, StandardMethodCodec.INSTANCE, taskQueue)
        methodChannel?.setMethodCallHandler(methodCallHandler)
    }

    override fun onAttachedToEngine(
        binding: FlutterPlugin.FlutterPluginBinding,
    ) {
        initInstance(binding.applicationContext, binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(
        binding: FlutterPlugin.FlutterPluginBinding,
    ) {
        dispose()
    }

    fun getMethodCallHandler(): BriletiaAppCallHandler? {
        return methodCallHandler
    }

    fun getMethodChannel(): MethodChannel? {
        return methodChannel
    }

    fun sendEventAirPlaneMode(value: Boolean) {
        // Each outgoing name must match what the Dart side listens for. No reply is awaited, and
        // the Boolean is passed through unchanged.
        methodChannel?.invokeMethod("method_get_event_airplanmode.in", value)
    }

    fun sendEventShutdown(value: Boolean) {
        methodChannel?.invokeMethod("method_get_event_shutdown.in", value)
    }

    fun sendNetworkState(value: Boolean) {
        methodChannel?.invokeMethod("change_network_state.in", value)
    }

    /**
     * The route string is forwarded as is. The three navigation methods differ only in the method
     * name that Dart receives.
     */
    fun navigationToNamed(route: String) {
        methodChannel?.invokeMethod("navigation_to_named.in", route)
    }

    fun navigationOffNamed(route: String) {
        methodChannel?.invokeMethod("navigation_off_named.in", route)
    }

    fun navigationOffAllNamed(route: String) {
        methodChannel?.invokeMethod("navigation_off_all_named.in", route)
    }

    fun navigationUser() {
        methodChannel?.invokeMethod("navigation_user.in", null)
    }

    constructor(context: Context, flutterEngine: FlutterEngine) : this() {
        initInstance(context, flutterEngine.dartExecutor.binaryMessenger)
    }

    constructor(context: Context, messenger: BinaryMessenger) : this() {
        initInstance(context, messenger)
    }
}
