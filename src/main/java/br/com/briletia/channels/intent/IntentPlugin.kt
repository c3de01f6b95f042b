/*
 * Connects an IntentCallHandler to a method channel on a fixed path so Dart can request external
 * intents. initInstance creates the channel and handler together. It runs either from a secondary
 * constructor used by registerWith or from onAttachedToEngine, and dispose clears both on detach.
 * This channel uses the default codec and the platform thread, and registerWith returns nothing to
 * its caller.
 */
package br.com.briletia.channels.intent

import android.content.Context

import io.flutter.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

class IntentPlugin() : FlutterPlugin {

    companion object {
        const val channelName: String = "IntentPlugin"
        const val channelPath: String = "app.briletia.channels/$channelName"
        private const val TAG: String = "IntentPlugin"
    
        @JvmStatic
        private fun register(context: Context, flutterEngine: FlutterEngine) {
            val plugin = IntentPlugin(context, flutterEngine)
            @Suppress("DEPRECATION")
            flutterEngine.plugins.add(plugin)
        }
  
        @JvmStatic
        @Suppress("DEPRECATION")
        fun registerWith(context: Context,
                         flutterEngine: FlutterEngine) {
            try {
                // Registration is skipped when the engine already holds a plugin of this class, so
                // at most one instance is added per engine.
                if (!flutterEngine.plugins.has(IntentPlugin::class.java)) {
                    register(context.applicationContext, flutterEngine)
                }
            } catch (e: Exception) {
                // Failures are only logged. The caller gets no return value or exception to detect
                // them.
                Log.e(TAG, "Error registering plugin $channelName", e)
            }
        }
    }

    private var methodChannel: MethodChannel? = null
    private var methodCallHandler: IntentCallHandler? = null


    private fun dispose() {
        // Removing the handler before dropping the references stops further calls from reaching
        // the old handler.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        methodCallHandler = null
    }

    private fun initInstance(context: Context,
                             messenger: BinaryMessenger) {
        // The handler keeps this context for its download receivers, which is why registerWith and
        // the binding pass the application context.
        methodCallHandler = IntentCallHandler(context)
        methodChannel = MethodChannel(messenger,
                channelPath)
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

    constructor(context: Context, flutterEngine: FlutterEngine) : this() {
        initInstance(context, flutterEngine.dartExecutor.binaryMessenger)
    }

    constructor(context: Context, messenger: BinaryMessenger) : this() {
        initInstance(context, messenger)
    }
}
