/*
 * Builds a dispatchApplyWindowInsets from a setNextFocusRightId source plus three collaborators
 * that willNotDraw resolves by class, and is the factory setNextClusterForwardId registers for
 * that type. When a collaborator is missing, the error message is that class's simple name
 * followed by text from decode. decode turns each encoded char into a long through a reflectively
 * resolved static method, mixes it with keyValue and narrows it back to a char. The init block
 * fills keyBytes and keyValue, which decode and unpackName read. The decodeState/decodeStep and
 * invokeState/invokeStep counters persist across calls and move on each one, choosing the branch a
 * call takes.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal object DecryptingFactory : () -> dispatchApplyWindowInsets {
    /**
     * Operand mixed into every decoded value; initKeyValue sets it inside init, before any decode
     * can run.
     */
    private var keyValue: Long = 0

    /**
     * Bytes unpackName subtracts from its running value; null only until initKeyBytes runs, a case
     * unpackName handles by reseeding its start value.
     */
    private var keyBytes: ByteArray? = null

    private var keyLength: Int = 0

    // Branch state counters, advanced on every call
    private var decodeState: Int = 0
    private var decodeStep: Int = 0
    private var invokeState: Int = 0
    private var invokeStep: Int = 0

    init {
        initKeyBytes()
        decodeState = 0
        decodeStep = 1
        invokeState = 0
        invokeStep = 1
        initKeyValue()
        // Trace from the reset counters: invokeStep = (0 + 19) % 128 = 19.
        invokeStep = (invokeState + 19) % 128
    }

    /**
     * Derives invokeStep from invokeState, builds the value, then moves invokeState on. Trace from
     * init: invokeState 0 gives step 3, invokeStep 3, and invokeState becomes (3 + 119) % 128 =
     * 122.
     */
    override fun invoke(): dispatchApplyWindowInsets {
        val step = invokeState + 3
        invokeStep = step % 128
        if (step % 2 == 0) {
            onErrorAcessoBio()
            throw NullPointerException()
        }
        val insets = onErrorAcessoBio()
        invokeState = (invokeStep + 119) % 128
        return insets
    }

    /**
     * Works in a fixed order: wraps DefaultNextFocusRightId in setNextFocusRightId, resolves three
     * collaborators through willNotDraw and stops at the first missing one, and only then combines
     * all four in setNextFocusDownId.
     */
    fun onErrorAcessoBio(): dispatchApplyWindowInsets {
        val rightSource = DefaultNextFocusRightId()
        val packageInEnt = setNextFocusRightId(rightSource)
        // getNextFocusUpId and getNextFocusLeftId are the types setNextClusterForwardId.start
        // registers UpSourceFactory and LeftSourceFactory for.
        val openScanAward = willNotDraw.onSystemClosedCameraTimeoutSession(getNextFocusUpId::class) as getNextFocusUpId?
        if (openScanAward == null) {
            val builder = StringBuilder().append(getNextFocusUpId::class.simpleName)
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the key is 48947.
            val key = 48947 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            val message = arrayOfNulls<Any>(1)
            decode("",
                key, message)
            // Appending the decoded text after the simple name makes the error identify which
            // class was not resolved.
            throw NotImplementedError(builder.append(message[0] as String).toString())
        }
        val findViewId = willNotDraw.onSystemClosedCameraTimeoutSession(getNextFocusLeftId::class) as getNextFocusLeftId?
        if (findViewId == null) {
            val builder = StringBuilder().append(getNextFocusLeftId::class.simpleName)
            // Shifting right by 16 gives 0 for any pressed-state duration under 65536 ms, leaving
            // the key at 48947.
            val key = 48947 - (ViewConfiguration.getPressedStateDuration() shr 16)
            val message = arrayOfNulls<Any>(1)
            decode("",
                key, message)
            throw NotImplementedError(builder.append(message[0] as String).toString())
        }
        val packageInCap = willNotDraw.onSystemClosedCameraTimeoutSession(onPictureInPictureUiStateChanged::class) as onPictureInPictureUiStateChanged?
        if (packageInCap == null) {
            val builder = StringBuilder().append(onPictureInPictureUiStateChanged::class.simpleName)
            val key = 48946 - TextUtils.indexOf("", '0', 0)
            val message = arrayOfNulls<Any>(1)
            decode("",
                key, message)
            throw NotImplementedError(builder.append(message[0] as String).toString())
        }
        val downId = setNextFocusDownId(packageInEnt, openScanAward, findViewId, packageInCap)
        return dispatchApplyWindowInsets(downId)
    }

    // Rebuilds a string from its encoded chars through reflectively resolved helpers; the result goes to out[0]
    private fun decode(encoded: String?, key: Int, out: Array<Any?>) {
        var chars: CharArray? = null
        if (encoded != null) {
            val step = decodeStep + 109
            decodeState = step % 128
            if (step % 2 != 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            chars = encoded.toCharArray()
        }
        // A null input leaves chars null, so the !! throws NullPointerException.
        val source = chars!!
        val bio = ErrorBio()
        // bio carries the key and, in onErrorAcessoBio, the loop index; both reflective helpers
        // receive bio.
        bio.AcessoBioListener = key
        val length = source.size
        val values = LongArray(length)
        bio.onErrorAcessoBio = 0
        decodeState = (decodeStep + 101) % 128
        // Nothing in this method increments bio.onErrorAcessoBio except the reflective
        // two-argument call made on each pass, so that call has to advance it for the loop to end.
        while (bio.onErrorAcessoBio < source.size) {
            val index = bio.onErrorAcessoBio
            val step = decodeState + 37
            decodeStep = step % 128
            // The parity of decodeState + 37 picks how the value is mixed with keyValue: even
            // divides, odd xors. decodeStep keeps the sum modulo 128.
            if (step % 2 == 0) {
                val value = try {
                    val args = arrayOf<Any?>(source[index].code, bio, bio)
                    // The Method is first looked up by id through onUserClosedCameraManually; only
                    // a null there makes it resolve one from the computed arguments.
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(513406987)
                    if (method == null) {
                        val complexValue = TypedValue.complexToFloat(0)
                        // complexToFloat(0) is 0.0, so nameStart is 1953; uptimeMillis is positive
                        // on a running device, so nameLength is 39 - 1 = 38.
                        val nameStart = (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 1953
                        val nameChar = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        val uptime = SystemClock.uptimeMillis()
                        val nameLength = 39 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(nameStart,
                            nameChar, nameLength, 700752162, false, unpackName(0, 0, 0),
                            arrayOf(Int::class.java, Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception in InvocationTargetException; rethrowing
                    // its cause lets callers see the helper's own exception.
                    throw e.cause ?: e
                }
                // keyValue is divided by the constant first, with Long integer division, and the
                // mapped value is then divided by that quotient.
                values[index] = value / (keyValue / 655463106147485633L)
                try {
                    val args = arrayOf<Any?>(bio, bio)
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(540935024)
                    if (method == null) {
                        // myPid() shr 22 is 0 for any pid below 4194304, so the first argument
                        // stays 1795.
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(1795
                                - (android.os.Process.myPid() shr 22),
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                            44 - TextUtils.indexOf("", ""), 392387161, false, "",
                            arrayOf(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                val value = try {
                    val args = arrayOf<Any?>(source[index].code, bio, bio)
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(513406987)
                    if (method == null) {
                        val uptime = SystemClock.uptimeMillis()
                        // With positive uptime nameStart is 1954 - 1 = 1953, and getMinVolume()
                        // returns 0.0, making nameLength 38, the same arguments the other branch
                        // passes.
                        val nameStart = 1954 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                        val nameChar = TextUtils.getTrimmedLength("").toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val nameLength = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 38
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(nameStart,
                            nameChar, nameLength, 700752162, false, unpackName(0, 0, 0),
                            arrayOf(Int::class.java, Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Instead of dividing, this branch xors the value with a mask made from keyValue
                // and a fixed constant.
                values[index] = value xor (keyValue xor 0x918ac38e54b87c1L)
                try {
                    val args = arrayOf<Any?>(bio, bio)
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(540935024)
                    if (method == null) {
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(TextUtils.indexOf("",
                                "", 0, 0) + 1795, (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                            44 - View.getDefaultSize(0, 0), 392387161, false, "",
                            arrayOf(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // The second pass narrows each long to Int and then Char, keeping only the low 16 bits, so
        // 65601 becomes char code 65.
        val decoded = CharArray(length)
        // Reset to 0 because the first pass left the index at the end of the input.
        bio.onErrorAcessoBio = 0
        while (bio.onErrorAcessoBio < source.size) {
            val index = bio.onErrorAcessoBio
            decodeState = (decodeStep + 83) % 128
            decoded[index] = values[index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(bio, bio)
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(540935024)
                if (method == null) {
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(1795
                            - (ViewConfiguration.getTapTimeout() shr 16),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 44, 392387161, false,
                        "", arrayOf(Any::class.java, Any::class.java))
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The result goes out through out[0] rather than a return value; callers pass a one-slot
        // array and cast the slot to String.
        out[0] = String(decoded)
    }

    /**
     * Builds lastIndex + 1 bytes, starting from 114 - byte2 * 2 and subtracting keyBytes entries
     * from position 4 - intArg * 2 onward for each later byte. With byte 0, lastIndex is 0, so one
     * byte is stored and it returns before reading keyBytes.
     */
    private fun unpackName(intArg: Int, byte: Byte, byte2: Byte): String {
        var position = 4 - intArg * 2
        val lastIndex = byte * 2
        var current = 114 - byte2 * 2
        val bytes = keyBytes
        val result = ByteArray(lastIndex + 1)
        var index = -1
        if (bytes == null) {
            current = position++ + -current
        }
        while (true) {
            index++
            result[index] = current.toByte()
            if (index == lastIndex) {
                // This String constructor sets each char's high byte to the given 0, so bytes
                // become char codes 0 to 255 with no charset decoding.
                return java.lang.String(result, 0).toString()
            }
            val next = bytes!![position]
            position++
            current += -next
        }
    }

    @JvmStatic
    fun initKeyValue() {
        keyValue = -8174835205626090794L
    }

    @JvmStatic
    fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyLength = 233
    }

}
