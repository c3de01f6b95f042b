/*
 * Builds an isShowingLayoutBounds from a setAllowedHandwritingDelegatePackage found through
 * willNotDraw's lookup, plus an interned string made by readObject. When no instance is found, it
 * throws NotImplementedError carrying the type's simple name and another such string. readObject
 * XORs the first signature char with a mask and adds a shift to the third input char. For each key
 * char it then makes four reflective calls that read and update an Error object holding the loop
 * position, and mixes the result with keyLong, keyInt and keyChar. init must set keyBytes and
 * those three fields before any decoding.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import io.unico.sdk.capture.Error
import java.lang.reflect.Method

object LayoutBoundsFactory : () -> isShowingLayoutBounds {
    override operator fun invoke(): isShowingLayoutBounds {
        // stateD is written only in init, where it becomes (0 + 11) % 128 = 11. So step is 76 on
        // every call, which is even and skips the throw, and stateC ends at 76.
        stateC = (stateD + 117) % 128
        val bounds = onSystemClosedCameraTimeoutSession()
        val step = stateD + 65
        stateC = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return bounds
    }

    /**
     * Both paths decode a string the same way and differ only in the mask and shift, which come
     * from platform calls.
     */
    fun onSystemClosedCameraTimeoutSession(): isShowingLayoutBounds {
        val instance = willNotDraw.onSystemClosedCameraTimeoutSession(setAllowedHandwritingDelegatePackage::class)
        if (instance != null) {
            val mask = (25254 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
            val shift = Color.blue(0)
            val result = arrayOfNulls<Any>(1)
            readObject("", "", mask, shift, "\u0000\u0000\u0000\u0000", result)
            return isShowingLayoutBounds(
                instance as setAllowedHandwritingDelegatePackage,
                (result[0] as String).intern()
            )
        }
        val builder = StringBuilder().append(setAllowedHandwritingDelegatePackage::class.simpleName)
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val mask = ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 41396).toChar()
        val shift = View.getDefaultSize(0, 0)
        val result = arrayOfNulls<Any>(1)
        readObject("", "", mask, shift, "\u0000\u0000\u0000\u0000", result)
        throw NotImplementedError(builder.append(result[0] as String).toString())
    }

    @JvmStatic
    fun onUserClosedCameraManually() {
        // readObject XORs each of these with one shared 64-bit constant before mixing them into
        // every output char, so init sets them before any decoding.
        keyLong = 6905210535238000237L
        keyInt = 2082823789
        keyChar = '\u1689'
    }

    /**
     * Only init writes stateB, so readObject always sees 1 there. That gives step 88 and branch
     * 56, both even, so neither the division nor the throw runs.
     */
    private var stateA: Int = 0
    private var stateB: Int = 1

    private var stateC: Int = 0
    private var stateD: Int = 1

    private var keyIndex: Int = 0
    /**
     * Only decodeString reads this. An empty array is enough because every call passes count 0.
     */
    private var keyBytes: ByteArray? = null

    private var keyLong: Long = 0L
    private var keyInt: Int = 0
    private var keyChar: Char = '\u0000'

    private fun reportCrash() {
        keyBytes = byteArrayOf()
        keyIndex = 14
    }

    init {
        reportCrash()
        stateA = 0
        stateB = 1
        stateC = 0
        stateD = 1
        onUserClosedCameraManually()
        stateD = (stateC + 11) % 128;
    }

    // Decodes an obfuscated string with reflectively resolved helpers and stores it in result[0].
    private fun readObject(
        key: String?,
        signature: String?,
        obj1: Char,
        obj2: Int,
        input: String?,
        result: Array<Any?>
    ) {
        val step = stateB + 87
        stateA = step % 128
        if (step % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 37 / 0
        }
        val inputChars = input?.toCharArray()
        val signatureChars = if (signature != null) {
            val branch = stateB + 55
            stateA = branch % 128
            if (branch % 2 != 0) {
                signature.toCharArray()
                throw NullPointerException()
            }
            signature.toCharArray()
        } else {
            null
        }
        val keyChars = key?.toCharArray()
        val state = Error()
        // key, signature and input must be non-null, or the !! calls throw. sgn and data2 are
        // modified in the loop, so they are copies. data2 needs at least three chars, and sgn
        // needs four once position % 4 reaches 3.
        val sgn: CharArray = signatureChars!!.copyOf()
        val data2: CharArray = inputChars!!.copyOf()
        sgn[0] = (sgn[0].code xor obj1.code).toChar()
        data2[2] = (data2[2].code + obj2).toChar()
        // The loop produces one output char per key char, so the result has the key's length.
        val output = CharArray(keyChars!!.size)
        // The position lives on state because each reflective call receives state rather than a
        // plain index.
        state.onSystemClosedCameraTimeoutSession = 0
        while (state.onSystemClosedCameraTimeoutSession < output.size) {
            stateA = (stateB + 87) % 128
            // first indexes data2, and second indexes both sgn and data2, so both results must
            // fall inside those arrays.
            val first = try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1350754391)
                if (method == null) {
                    val modeOffset = View.MeasureSpec.getMode(0) + 3952
                    val minVolume = AudioTrack.getMinVolume()
                    val volumeSign = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                    val fadeOffset = 42 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                    val zero = 0.toByte()
                    val minusOne = (zero - 1).toByte()
                    // Parameter types differ per call: this one takes one Object, the third takes
                    // an Object and two ints, and the fourth takes two ints and returns a Char.
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        modeOffset, volumeSign, fadeOffset, 1742715262, false,
                        decodeString(zero, minusOne.toInt(), (-minusOne).toByte()),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (method as Method).invoke(null, state) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val second = try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-310638235)
                if (method == null) {
                    val indexOffset = TextUtils.indexOf("", '0', 0, 0) + 3904
                    val colorChar = (Color.rgb(0, 0, 0) + 16777216).toChar()
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val cpuOffset = 50 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                    val zero = 0.toByte()
                    val minusOne = (zero - 1).toByte()
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        indexOffset, colorChar, cpuOffset, -635350964, false,
                        decodeString(zero, minusOne.toInt(), (minusOne + 4).toByte()),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (method as Method).invoke(null, state) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            // product is the mask char at position % 4 times a fixed multiplier. The third call
            // receives state, product and the data2 char at first; its return value is not used.
            val product = sgn[state.onSystemClosedCameraTimeoutSession % 4].code * 32718
            val symbol = data2[first]
            val intType = Int::class.javaPrimitiveType!!
            try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(468741255)
                if (method == null) {
                    val priorityOffset = ((Process.getThreadPriority(0) + 20) shr 6) + 3164
                    val priorityChar = (((Process.getThreadPriority(0) + 20) shr 6) + 25757).toChar()
                    val delayOffset = 102 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val zero = 0.toByte()
                    val minusOne = (zero - 1).toByte()
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        priorityOffset, priorityChar, delayOffset, 749548974, false,
                        decodeString(zero, minusOne.toInt(), (minusOne + 1).toByte()),
                        arrayOf<Class<*>>(Any::class.java, intType, intType)
                    )
                }
                (method as Method).invoke(null, state, product, symbol.code)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val secondProduct = sgn[second].code * 32718
            // secondSymbol is the data2 char at index first, read again after the third call.
            val secondSymbol = data2[first]
            val swapped = try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-894969560)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val floatOffset = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 3846
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val nanosChar = (1 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar()
                    val slopOffset = 57 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val zero = 0.toByte()
                    val minusOne = (zero - 1).toByte()
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        floatOffset, nanosChar, slopOffset, -33914879, false,
                        decodeString(zero, minusOne.toInt(), (minusOne + 3).toByte()),
                        arrayOf<Class<*>>(intType, intType)
                    )
                }
                (method as Method).invoke(null, secondProduct, secondSymbol.code) as Char
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            // The fourth call's char replaces data2[second]. The char now held on state replaces
            // sgn[second], so later passes read an updated mask.
            data2[second] = swapped
            val current = state.onUserClosedCameraManually
            sgn[second] = current
            val position = state.onSystemClosedCameraTimeoutSession
            // The output char is the XOR of the state char, the key char at the same position, and
            // keyLong, keyInt and keyChar, each XORed with the same constant. The int and char
            // terms are cut to 32 and 16 bits, and the result is cut to a char.
            val mixed = (current.code xor keyChars[position].code).toLong() xor (keyLong xor 0x5fd43c657c255e6dL)
            output[position] = (((keyInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor mixed
                    xor (keyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt()).toChar()
            // Advancing here, after the write, ends the loop after key-length passes.
            state.onSystemClosedCameraTimeoutSession = position + 1
        }
        result[0] = String(output)
    }

    /**
     * Builds count * 4 + 1 bytes, decoded as ISO-8859-1. It starts from 106 - base and adds the
     * next keyBytes entry for each further byte. With count 0 it returns one byte before keyBytes
     * is indexed.
     */
    private fun decodeString(count: Byte, offset: Int, base: Byte): String {
        val source = keyBytes
        var value = 106 - base
        val last = count * 4
        var position = offset + 4
        val decoded = ByteArray(last + 1)
        var index: Int
        if (source == null) {
            value = position + value
            index = 0
        } else {
            index = 0
        }
        while (true) {
            decoded[index] = value.toByte()
            if (index == last) {
                return String(decoded, Charsets.ISO_8859_1)
            }
            index++
            position++
            value = source!![position] + value
        }
    }
}
