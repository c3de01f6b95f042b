/*
 * Wraps a Context taken from willNotDraw's lookup in a setAllowedHandwritingDelegatePackage. When
 * no Context is found, it throws NotImplementedError whose message is Context's simple name
 * followed by a string built at runtime. readObject builds that string: it takes a char array from
 * Geolocation.onUserClosedCameraManually, rewrites it one char at a time through methods resolved
 * by reflection, and keeps everything after the first four chars. decodeString supplies those
 * methods' names. The state fields are counters that each call steps modulo 128 and tests for
 * parity, and init must set keyBytes and keyLong before readObject runs.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method

object HandwritingDelegateFactory : () -> setAllowedHandwritingDelegatePackage {
    override operator fun invoke(): setAllowedHandwritingDelegatePackage {
        // stateC is even after init and every write keeps it even, so stateD comes out odd here
        // and step below is even, which skips the throw. For example, stateC 8 gives stateD 83,
        // step 190 and a new stateC of 62.
        stateD = (stateC + 75) % 128
        val delegate = onSystemChangedTypeCameraTimeoutFaceInference()
        val step = stateD + 107
        stateC = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return delegate
    }

    /**
     * A missing Context never becomes a null result. The method either returns the wrapper or ends
     * in NotImplementedError.
     */
    fun onSystemChangedTypeCameraTimeoutFaceInference(): setAllowedHandwritingDelegatePackage {
        val instance = willNotDraw.onSystemClosedCameraTimeoutSession(Context::class)
        if (instance != null) {
            return setAllowedHandwritingDelegatePackage(instance as Context)
        }
        val builder = StringBuilder().append(Context::class.simpleName)
        val shift = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
        val result = arrayOfNulls<Any>(1)
        // readObject writes its string into result[0], which is then cast to String.
        readObject("", shift, result)
        throw NotImplementedError(builder.append(result[0] as String).toString())
    }

    @JvmStatic
    fun onUserClosedCameraManually() {
        // readObject XORs keyLong with a constant before handing it to Geolocation and passes it
        // unchanged as the seed of each per-char call, so this must run before any decoding; init
        // calls it.
        keyLong = -345055969144737455L
    }

    /**
     * stateA and stateB are read and written only by readObject, while stateC and stateD are used
     * only by invoke and init.
     */
    private var stateA: Int = 0
    private var stateB: Int = 1

    private var stateC: Int = 0
    private var stateD: Int = 1

    /**
     * Only decodeString reads this; reportCrash sets it to an empty array, so decodeString's null
     * branch is not taken after init.
     */
    private var keyBytes: ByteArray? = null

    private var keyIndex: Int = 0

    private var keyLong: Long = 0L

    private fun reportCrash() {
        keyBytes = byteArrayOf()
        keyIndex = 23
    }

    /**
     * The counters and keyBytes are set before keyLong. The closing check computes (1 + 7) % 128 =
     * 8, which is even, so construction finishes.
     */
    init {
        reportCrash()
        stateA = 0
        stateB = 1
        stateC = 0
        stateD = 1
        onUserClosedCameraManually()
        stateC = (stateD + 7) % 128;
        if ((stateD + 7) % 128 % 2 != 0) throw NullPointerException();
    }

    // Decodes an obfuscated string with reflectively resolved helpers and stores it in result[0].
    private fun readObject(
        input: String?,
        obj1: Int,
        result: Array<Any?>
    ) {
        // stateA stays even: it starts at 0 and is only set from an odd stateB plus 101. That
        // makes step odd and skips the throw; the first call gives step 77 and stateB 77.
        val step = stateA + 77
        stateB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val inputChars: CharArray? = if (input != null) {
            val converted = input.toCharArray()
            stateB = (stateA + 67) % 128
            converted
        } else {
            null
        }
        val geolocation = Geolocation()
        // The first four chars of the returned array act as a repeating mask for the rest. The
        // loop starts at position 4, and the result leaves those four chars out.
        val chars = Geolocation.onUserClosedCameraManually(keyLong xor -0x788e8b59c47ca3e9L, inputChars, obj1)
        geolocation.onSystemClosedCameraTimeoutSession = 4
        // The body never advances the position itself. It moves on only through the second
        // reflective call, which receives geolocation.
        while (true) {
            val position = geolocation.onSystemClosedCameraTimeoutSession
            if (position >= chars.size) {
                break
            }
            stateA = (stateB + 101) % 128
            // offset is the char's index in the result (position 4 gives 0); it is stored on
            // geolocation and passed as the counter.
            val offset = position - 4
            geolocation.onErrorAcessoBio = offset
            val mixed = (chars[position].code xor chars[position % 4].code).toLong()
            val counter = offset.toLong()
            val seed = keyLong
            val decoded = try {
                // A method is first requested by integer id. Only when that returns null is it
                // resolved from platform-derived arguments and a decodeString name; this one takes
                // three longs and returns a Char.
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(54751318)
                if (method == null) {
                    val indexOffset = 2032 - TextUtils.indexOf("", "")
                    val colorChar = (Color.red(0) + 33065).toChar()
                    val slopOffset = 36 - (ViewConfiguration.getEdgeSlop() shr 16)
                    val minusOne = (-1).toByte()
                    val zero = (minusOne + 1).toByte()
                    val name = decodeString(minusOne, zero.toShort(), (zero + 1).toByte())
                    val longType = Long::class.javaPrimitiveType!!
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        indexOffset, colorChar, slopOffset, 874391935, false, name,
                        arrayOf<Class<*>>(longType, longType, longType)
                    )
                }
                (method as Method).invoke(null, mixed, counter, seed) as Char
            } catch (t: Throwable) {
                // Unwraps the InvocationTargetException thrown by Method.invoke so the target's
                // own exception propagates; a throwable with no cause is rethrown as is.
                throw t.cause ?: t
            }
            chars[position] = decoded
            try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-402909552)
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val timeoutOffset = 4241 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                    val trimmedChar = (8072 - TextUtils.getTrimmedLength("")).toChar()
                    val keyCodeOffset = (KeyEvent.getMaxKeyCode() shr 16) + 58
                    val minusOne = (-1).toByte()
                    val zero = (minusOne + 1).toByte()
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        timeoutOffset, trimmedChar, keyCodeOffset, -794734663, false,
                        decodeString(minusOne, zero.toShort(), zero),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, geolocation, geolocation)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }
        // A 10-char array, for instance, yields the 6 chars at indices 4 to 9.
        result[0] = String(chars, 4, chars.size - 4)
    }

    /**
     * Builds count * 3 + 1 bytes, decoded as ISO-8859-1. It starts from 99 - base and subtracts
     * the next keyBytes entry for each further byte. Every call here passes count 0, so one byte
     * is returned before keyBytes is indexed.
     */
    private fun decodeString(offset: Byte, count: Short, base: Byte): String {
        var value = 99 - base
        val source = keyBytes
        var position = offset + 4
        val last = count * 3
        val decoded = ByteArray(last + 1)
        var index: Int
        if (source == null) {
            value = -position + value
            index = 0
        } else {
            index = 0
        }
        while (true) {
            position++
            decoded[index] = value.toByte()
            val next = index + 1
            if (index == last) {
                return String(decoded, Charsets.ISO_8859_1)
            }
            value = -source!![position] + value
            index = next
        }
    }
}
