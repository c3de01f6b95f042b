/*
 * Prepares one of three capture cameras (general, selfie, document) for a lifecycle owner and
 * hands a ready opener back to the caller's listener on the main thread. Each prepare method
 * stores a new copydefault callback in iPrepareCamera, then schedules a companion helper on
 * AsyncTask's executor. The helper reads that field, resolves a capture entry point as a
 * reflective Method and invokes it on the owner with the input, the callback and a Boolean flag.
 * The callback's onSuccess or onError is posted to the main looper and mapped to the matching
 * listener method. The callback field is the only state shared between a prepare call and its
 * helper, so it must be set before the helper runs.
 */
package com.privora.acessobio_android.onboarding.camera

import android.graphics.Color
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraOpener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraOpener
import com.privora.acessobio_android.services.dto.ErrorBio
import io.unico.sdk.capture.copydefault
import io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference
import java.lang.reflect.Method

/**
 * Every reflective capture call is invoked on this owner, and each opener built on success wraps
 * the same owner.
 */
class UnicoCheckCameraImpl(@VisibleForTesting internal val unicoCheck: LifecycleOwner) : UnicoCheckCamera {

    /**
     * Callback of the most recent prepare call. Each prepare method overwrites it, and the helpers
     * read it with a non-null assertion, so they throw NullPointerException if it was never set.
     */
    @VisibleForTesting
    var iPrepareCamera : copydefault? = null
        private set

    /**
     * General flow: success yields a CameraOpener, failure forwards the ErrorBio unchanged to
     * onCameraFailed, and the helper passes false as its trailing flag.
     */
    override fun prepareCamera(bioConfig: AcessoBioConfigDataSource, cameraListener: CameraListener ) {
        iPrepareCamera = object : copydefault {
            override fun onError(bio: ErrorBio) {
                // Posting to the main looper puts the listener call on the UI thread, whatever
                // thread the callback is reported from. A new Handler is created for each call.
                Handler(Looper.getMainLooper()).post {
                    cameraListener.onCameraFailed(bio)
                }
            }

            override fun onSuccess() {
                Handler(Looper.getMainLooper()).post {
                    cameraListener.onCameraReady(CameraOpener(unicoCheck))
                }
            }
        }

        // The reflective lookup and invoke run off the main thread. An exception they rethrow
        // surfaces on the executor thread and is not routed to cameraListener.
        AsyncTask.execute {
            invokeClosedSource(impl = this, bioConfig = bioConfig)
        }
    }

    /**
     * Selfie flow driven by an instruction string instead of a config. It resolves the String
     * signature through invokeClosedString and passes false as the flag.
     */
    override fun prepareSelfieCamera(instruction: String, selfieListener: SelfieCameraListener ) {
        iPrepareCamera = object : copydefault {
            override fun onError(bio: ErrorBio) {
                Handler(Looper.getMainLooper()).post {
                    selfieListener.onSelfieFailed(bio)
                }
            }

            override fun onSuccess() {
                Handler(Looper.getMainLooper()).post {
                    selfieListener.onCameraReady(SelfieCameraOpener(unicoCheck))
                }
            }
        }

        AsyncTask.execute {
            invokeClosedString(impl = this, string = instruction)
        }
    }

    /**
     * Document flow driven by an instruction string. Its helper, invokeChangedString, passes true
     * as the flag.
     */
    override fun prepareDocumentCamera(instruction: String, documentListener: DocumentCameraListener) {
        iPrepareCamera = object : copydefault {
            override fun onError(bio: ErrorBio) {
                Handler(Looper.getMainLooper()).post {
                    documentListener.onDocumentFailed(bio)
                }
            }

            override fun onSuccess() {
                Handler(Looper.getMainLooper()).post {
                    documentListener.onCameraReady(DocumentCameraOpener(unicoCheck))
                }
            }
        }

        AsyncTask.execute {
            invokeChangedString(impl = this, string = instruction)
        }
    }

    /**
     * Selfie flow from a config. It uses the same listener mapping as the string overload but is
     * resolved through invokeChangedSource.
     */
    override fun prepareSelfieCamera(bioConfig: AcessoBioConfigDataSource, selfieListener: SelfieCameraListener) {
        iPrepareCamera = object : copydefault {
            override fun onError(bio: ErrorBio) {
                Handler(Looper.getMainLooper()).post {
                    selfieListener.onSelfieFailed(bio)
                }
            }

            override fun onSuccess() {
                Handler(Looper.getMainLooper()).post {
                    selfieListener.onCameraReady(SelfieCameraOpener(unicoCheck))
                }
            }
        }

        AsyncTask.execute {
            invokeChangedSource(impl = this, bioConfig = bioConfig)
        }
    }

    /**
     * Document flow from a config, resolved through invokeUserClosedSource with flag true. Success
     * hands back a DocumentCameraOpener.
     */
    override fun prepareDocumentCamera(bioConfig: AcessoBioConfigDataSource, documentListener: DocumentCameraListener) {
        iPrepareCamera = object : copydefault {
            override fun onError(bio: ErrorBio) {
                Handler(Looper.getMainLooper()).post {
                    documentListener.onDocumentFailed(bio)
                }
            }

            override fun onSuccess() {
                Handler(Looper.getMainLooper()).post {
                    documentListener.onCameraReady(DocumentCameraOpener(unicoCheck))
                }
            }
        }

        AsyncTask.execute {
            invokeUserClosedSource(impl = this, bioConfig = bioConfig)
        }
    }
    private companion object {
        /**
         * Holds the encoded bytes that decodeString walks by index. The helpers also read their
         * key byte from position 32.
         */
        private val STRING_TABLE = byteArrayOf()
        private const val DECODE_SEED = 7

        // Statics named by the shrinker-merged camera tasks (app.callbacks.CameraOpTask, CameraTextTask): the
        // bodies of the AsyncTask lambdas above, in the order the prepare functions are written.
        @JvmStatic
        fun a(impl: UnicoCheckCameraImpl, bioConfig: AcessoBioConfigDataSource) = invokeClosedSource(impl, bioConfig)

        /**
         * Like a, which forwards to invokeClosedSource for prepareCamera, b forwards to
         * invokeChangedSource, the task body of prepareSelfieCamera with a config.
         */
        @JvmStatic
        fun b(impl: UnicoCheckCameraImpl, bioConfig: AcessoBioConfigDataSource) = invokeChangedSource(impl, bioConfig)

        /**
         * Forwards to invokeUserClosedSource, the task body of prepareDocumentCamera with a
         * config.
         */
        @JvmStatic
        fun c(impl: UnicoCheckCameraImpl, bioConfig: AcessoBioConfigDataSource) = invokeUserClosedSource(impl, bioConfig)

        /**
         * Forwards to invokeClosedString, the task body of prepareSelfieCamera with an
         * instruction.
         */
        @JvmStatic
        fun d(impl: UnicoCheckCameraImpl, string: String) = invokeClosedString(impl, string)

        /**
         * Forwards to invokeChangedString, the task body of prepareDocumentCamera with an
         * instruction.
         */
        @JvmStatic
        fun e(impl: UnicoCheckCameraImpl, string: String) = invokeChangedString(impl, string)

        // Each helper resolves the capture entry point reflectively and runs it on the owner
        // with the pending callback; the trailing flag is true for the document flows.
        fun invokeUserClosedSource(impl: UnicoCheckCameraImpl, bioConfig: AcessoBioConfigDataSource) {
            // Owner and callback are read when the task runs, so the invocation uses whichever
            // callback the last prepare call stored.
            val owner = impl.unicoCheck
            val callback = impl.iPrepareCamera!!
            try {
                // A lookup by integer key is tried first. Only a null result leads to the path
                // that resolves the entry point from a decoded name and an explicit parameter-type
                // array.
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1825773758)
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val key = STRING_TABLE[32]
                    // The parameter types (config, callback, boxed Boolean) must match the
                    // arguments passed to invoke below. The third type is java.lang.Boolean, not
                    // the primitive boolean.
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession((Process.myTid() shr 22) + 1073, (9143 - View.getDefaultSize(0, 0)).toChar(), 53 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1), 1536049559, false, decodeString(key, key.toInt(), key), arrayOf<Class<*>>(AcessoBioConfigDataSource::class.java, copydefault::class.java, Boolean::class.javaObjectType))
                }
                (method as Method).invoke(owner, bioConfig, callback, true)
                return
            } catch (ex: Throwable) {
                // Method.invoke wraps a failure of the invoked method in
                // InvocationTargetException, so rethrowing the cause lets callers see the original
                // exception. Other failures, such as a failed cast, are rethrown as they are.
                throw ex.cause ?: ex
            }
        }
        /**
         * Shares its lookup keys, key byte and signature with invokeClosedString. It differs only
         * in how the fallback arguments are computed and in passing true as the flag.
         */
        fun invokeChangedString(impl: UnicoCheckCameraImpl, string: String) {
            val owner = impl.unicoCheck
            val callback = impl.iPrepareCamera!!
            try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(26163322)
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val key = (STRING_TABLE[32] - 1).toByte()
                    // The first three lookup arguments mix fixed offsets with results of platform
                    // calls such as complexToFraction and getPackedPositionForChild. Most of these
                    // results are first reduced to a sign of -1, 0 or 1.
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(1073 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1), ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 9144).toChar(), 53 - Color.argb(0, 0, 0, 0), 919757139, false, decodeString(key, key.toInt(), key), arrayOf<Class<*>>(String::class.java, copydefault::class.java, Boolean::class.javaObjectType))
                }
                (method as Method).invoke(owner, string, callback, true)
                return
            } catch (ex: Throwable) {
                throw ex.cause ?: ex
            }
        }
        /**
         * String-based counterpart of invokeClosedSource. Its key byte is one less than the table
         * entry the config-based helpers use, which changes the decoded name.
         */
        fun invokeClosedString(impl: UnicoCheckCameraImpl, string: String) {
            val owner = impl.unicoCheck
            val callback = impl.iPrepareCamera!!
            try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(26163322)
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val key = (STRING_TABLE[32] - 1).toByte()
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(1073 - ExpandableListView.getPackedPositionType(0L), (9143 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar(), 54 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1), 919757139, false, decodeString(key, key.toInt(), key), arrayOf<Class<*>>(String::class.java, copydefault::class.java, Boolean::class.javaObjectType))
                }
                (method as Method).invoke(owner, string, callback, false)
                return
            } catch (ex: Throwable) {
                throw ex.cause ?: ex
            }
        }
        /**
         * Backs prepareCamera. It requests the config, callback and Boolean signature and passes
         * false.
         */
        fun invokeClosedSource(impl: UnicoCheckCameraImpl, bioConfig: AcessoBioConfigDataSource) {
            val owner = impl.unicoCheck
            val callback = impl.iPrepareCamera!!
            try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1825773758)
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val key = STRING_TABLE[32]
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(Color.red(0) + 1073, ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 9142).toChar(), Color.green(0) + 53, 1536049559, false, decodeString(key, key.toInt(), key), arrayOf<Class<*>>(AcessoBioConfigDataSource::class.java, copydefault::class.java, Boolean::class.javaObjectType))
                }
                (method as Method).invoke(owner, bioConfig, callback, false)
                return
            } catch (ex: Throwable) {
                throw ex.cause ?: ex
            }
        }
        /**
         * Uses the same lookup keys and signature as invokeClosedSource and
         * invokeUserClosedSource. The three differ in the offset terms of the fallback arguments,
         * and invokeUserClosedSource also passes true.
         */
        fun invokeChangedSource(impl: UnicoCheckCameraImpl, bioConfig: AcessoBioConfigDataSource) {
            val owner = impl.unicoCheck
            val callback = impl.iPrepareCamera!!
            try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1825773758)
                if (method == null) {
                    val key = STRING_TABLE[32]
                    // Results of ViewConfiguration, TextUtils and AndroidCharacter calls feed the
                    // first three arguments, combined with fixed constants.
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(1073 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), (9143 - TextUtils.indexOf("", "", 0)).toChar(), 101 - AndroidCharacter.getMirror('0').code, 1536049559, false, decodeString(key, key.toInt(), key), arrayOf<Class<*>>(AcessoBioConfigDataSource::class.java, copydefault::class.java, Boolean::class.javaObjectType))
                }
                (method as Method).invoke(owner, bioConfig, callback, false)
                return
            } catch (ex: Throwable) {
                throw ex.cause ?: ex
            }
        }

        // Rebuilds a member name from the encoded table, one byte per character.
        private fun decodeString(indexKey: Byte, lengthKey: Int, valueKey: Byte): String {
            // All three keys enter linearly: the starting table index, the output length and the
            // first value each come from a constant minus a multiple of a key.
            var index = 19 - indexKey * 16
            val table: ByteArray? = STRING_TABLE
            val length = 45 - lengthKey * 28
            var value = 111 - valueKey * 46
            val out = ByteArray(length)
            if (table == null) {
                value = value + index - 3
            }
            // Each value after the first is the previous value plus the next table byte minus 3,
            // so one table byte shifts every later character. For example, out[2] equals out[0]
            // plus the two following table bytes minus 6.
            var pos = 0
            while (true) {
                out[pos] = value.toByte()
                // The first byte is written before the break check, so at least one byte is
                // produced and the table is read length minus one times.
                if (++pos == length) break
                index++
                value = value + table!![index] - 3
            }
            // Each byte is masked to 0..255 before becoming a Char, so stored values above 127 map
            // to Latin-1 code points instead of negative ones.
            return String(CharArray(length) { (out[it].toInt() and 0xFF).toChar() })
        }
    }
}
