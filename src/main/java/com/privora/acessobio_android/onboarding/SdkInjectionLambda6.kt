/*
 * Supplies the DocumentCallback for this lambda by resolving an iAcessoBioDocument from
 * ServiceLocator. When none is registered, it throws NotImplementedError with a message made of
 * the type's simple name plus a suffix built by decodeString. decodeString works in three stages:
 * a per-character shift and reflective mapping keyed by keyValue, a left rotation, and an optional
 * reversal, and it writes its result into a one-element array. decodeText builds the method name
 * passed to MethodCache.load from byteTable. The init block runs initTable and setKey before
 * anything else, since decodeText reads byteTable and the mapping step reads keyValue.
 */
package com.privora.acessobio_android.onboarding

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import io.unico.sdk.capture.CipherState
import io.unico.sdk.capture.DocumentCallback
import io.unico.sdk.capture.MethodCache
import io.unico.sdk.capture.ServiceLocator
import io.unico.sdk.capture.iAcessoBioDocument
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

internal object SdkInjectionLambda6 : Lambda<DocumentCallback>(0), Function0<DocumentCallback> {
    /**
     * Delta table read by decodeText; initTable sets it to an empty array, and decodeText only
     * indexes it when it produces more than one byte.
     */
    private var byteTable: ByteArray? = null
    private var tableSeed: Int = 0
    /**
     * Second argument of every reflective character mapping in decodeString; setKey assigns it,
     * and the init block calls setKey before any decoding.
     */
    private var keyValue: Int = 0
    /**
     * stateA to stateD are counters kept modulo 128 and stepped by fixed offsets in decodeString,
     * loadUnico and invoke; the branches they pick depend on their parity.
     */
    private var stateA: Int = 0
    private var stateB: Int = 1
    private var stateC: Int = 0
    private var stateD: Int = 1

    /**
     * Runs before any member is used, so byteTable and keyValue already hold their values when
     * decodeString or decodeText read them.
     */
    init {
        initTable()
        setKey()
        stateC = (stateD + 43) % 128
    }

    // Decodes text into out[0]: shifts each char, maps it through a reflectively loaded method,
    // then rotates the result and optionally reverses it.
    @JvmStatic
    private fun decodeString(text: String?, shift: Int, length: Int, rotation: Int, reverse: Boolean, out: Array<Any?>) {
        val chars: CharArray?
        if (text != null) {
            val next = stateB + 1
            stateA = next % 128
            if (next % 2 != 0) {
                text.toCharArray()
                throw NullPointerException()
            }
            chars = text.toCharArray()
        } else {
            chars = null
        }
        // CipherState carries the loop position (index), the character in progress (current) and
        // later the rotation amount; it is passed to the reflective step so that step can advance
        // index.
        val state = CipherState()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val index = state.index
            // Text must be non-null and at least length characters long; the first length
            // characters are processed in order.
            state.current = chars!![index]
            // Adds shift to the UTF-16 code and truncates to a Char, so the sum wraps modulo
            // 65536; for example, 'A' (65) with shift 3 gives 'D' (68).
            val shifted = (shift + state.current.code).toChar()
            result[index] = shifted
            val mapped = try {
                // Looks the mapping method up by key; on a miss, MethodCache.load supplies it
                // using a name from decodeText and a signature of two Int parameters.
                var method: Any? = MethodCache.get(-249410985)
                if (method == null) {
                    val code = 3394 - KeyEvent.keyCodeFromString("")
                    val marker = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                    val count = KeyEvent.getDeadChar(0, 0) + 46
                    val zero: Byte = 0
                    val name = decodeText(zero, zero, zero.toShort())
                    method = MethodCache.load(code, marker, count, -964750466, false, name,
                        arrayOf<Class<*>>(Int::class.java, Int::class.java))
                }
                (method as Method).invoke(null, shifted.code, keyValue) as Char
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the invoked method, so the cause is
                // rethrown to surface the original error; other failures are rethrown unchanged.
                throw e.cause ?: e
            }
            result[index] = mapped
            // Reflective step that moves state.index forward
            try {
                var method: Any? = MethodCache.get(-1029501799)
                if (method == null) {
                    val code = View.MeasureSpec.getMode(0) + 5611
                    val marker = (Drawable.resolveOpacity(0, 0) + 53196).toChar()
                    val uptime = SystemClock.elapsedRealtime()
                    method = MethodCache.load(code, marker,
                        (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 40, -167881296, false,
                        "", arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Left-rotates by rotation places: with length 5, rotation 2 and "abcde", copy[0..1] moves
        // to the end and copy[2..4] to the front, giving "cdeab"; a rotation larger than length
        // makes arraycopy throw.
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
        }
        // Writes the rotated text backwards into a new array, so "cdeab" becomes "baedc"; the loop
        // ends only because the reflective step advances state.index.
        if (reverse) {
            val next = stateA + 11
            stateB = next % 128
            val reversed: CharArray
            if (next % 2 == 0) {
                reversed = CharArray(length)
                state.index = 1
            } else {
                reversed = CharArray(length)
                state.index = 0
            }
            stateB = (stateA + 21) % 128
            while (state.index < length) {
                val index = state.index
                stateA = (stateB + 99) % 128
                reversed[index] = result[length - index - 1]
                try {
                    var method: Any? = MethodCache.get(-1029501799)
                    if (method == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val distance = PointF.length(0.0f, 0.0f)
                        method = MethodCache.load(
                            5612 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                            ((if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 53196).toChar(),
                            41 - (ViewConfiguration.getTouchSlop() shr 8), -167881296, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = reversed
        }
        // The result is handed back through out[0], which the caller reads and casts to String.
        out[0] = String(result)
    }

    @JvmStatic
    fun setKey() {
        keyValue = -1739470557
    }

    /**
     * Returns the registered iAcessoBioDocument as the DocumentCallback; when ServiceLocator finds
     * none, it builds an error message and throws instead of returning.
     */
    fun loadUnico(): DocumentCallback {
        stateC = (stateD + 1) % 128
        val found = ServiceLocator.resolve(iAcessoBioDocument::class)
        if (found != null) {
            val document = found as iAcessoBioDocument
            val counter = stateC
            stateD = (counter + 77) % 128
            val next = counter + 121
            stateD = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return document
        }
        // The message starts with iAcessoBioDocument's simple name and ends with the text
        // decodeString leaves in out[0], produced here without reversal.
        val builder = StringBuilder().append(iAcessoBioDocument::class.simpleName)
        val shift = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 188
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val length = 28 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        val rotation = 24 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val out = arrayOfNulls<Any>(1)
        decodeString("", shift, length, rotation, false, out)
        throw NotImplementedError(builder.append(out[0] as String).toString())
    }

    /**
     * Function0 entry point: gets the callback from loadUnico, then advances stateD from stateC
     * before returning it.
     */
    override fun invoke(): DocumentCallback {
        val next = stateD + 79
        stateC = next % 128
        val callback: DocumentCallback
        if (next % 2 != 0) {
            callback = loadUnico()
            throw ArithmeticException("/ by zero")
        } else {
            callback = loadUnico()
        }
        stateD = (stateC + 31) % 128
        return callback
    }

    @JvmStatic
    private fun decodeText(count: Byte, start: Byte, seed: Short): String {
        val last = count * 2
        var value = 121 - seed * 3
        val table = byteTable
        var position = start * 2 + 4
        val bytes = ByteArray(last + 1)
        var index = 0
        if (table == null) {
            value -= position
            position++
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                // ISO-8859-1 maps each byte to the char of the same unsigned value, so values
                // wrapped negative by toByte come out in the 128 to 255 range.
                return String(bytes, Charsets.ISO_8859_1)
            }
            index++
            val delta = table!![position]
            position++
            value -= delta
        }
    }

    @JvmStatic
    fun initTable() {
        byteTable = byteArrayOf()
        tableSeed = 170
    }
}
