/*
 * Defines the contract for camera detectors: attaching with a string-keyed argument map,
 * detaching, focus and flash control, and a shared Gson instance. Its default callMethodSync turns
 * a MethodChannel call into a suspending call that returns the Dart reply.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

interface IDetectorWrapper {
    fun attach(arguments: HashMap<String, Any>)

    fun detach()

    fun toggleContinuousFocus()

    fun flashEnabled(enabled: Boolean)

    fun isFlashAvailable(): Boolean

    val gson: Gson

    /**
     * Serializes json to a string with gson before invoking the method. The cast to T is
     * unchecked, so a wrong T fails later, where the caller uses the value.
     */
    suspend fun <T: Any?> callMethodSync(channel: MethodChannel, methodName: String, json: JsonObject): T? {
        return suspendCancellableCoroutine { cont: CancellableContinuation<T?> ->
            channel.invokeMethod(methodName, gson.toJson(json), object : MethodChannel.Result {
                override fun success(result: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(result as T?) {}
                }
                // Errors are not passed on, so the caller cannot tell them apart from
                // notImplemented or from a real null reply.
                override fun error(
                    errorCode: String,
                    errorMessage: String?,
                    errorDetails: Any?
                ) {
                    cont.resume(null) {}
                }
                override fun notImplemented() {
                    cont.resume(null) {}
                }
            })
        }
    }
}
