/*
 * Builds an SdkInjections around the SdkInjectionTarget that InjectionRegistry resolves, packaged
 * as a zero-argument function object. The init block fills the lookup table and four key chars
 * before any call, and invoke updates shared counters before and after createInjections. When
 * resolution yields null, createInjections builds an error message from text that decodeString
 * produces, using methods fetched through ReflectionLookup with keys made by decodeKey from
 * lookupBytes. All state sits in private fields of the single object and is shared across calls
 * without synchronization.
 */
package com.privora.acessobio_android.onboarding

import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.sdk.capture.DecodeCursor
import io.unico.sdk.capture.InjectionRegistry
import io.unico.sdk.capture.ReflectionLookup
import io.unico.sdk.capture.SdkInjectionTarget
import io.unico.sdk.capture.SdkInjections
import java.lang.reflect.Method
import app.util.GeneralHelpers
import kotlin.jvm.internal.Lambda

internal object LoadSdkInjectionsLambda8 : Lambda<SdkInjections>(0), Function0<SdkInjections> {
    
    private var seed = 0
    /**
     * Table read by decodeKey and set by initLookup, so initLookup must run before any key is
     * built.
     */
    private var lookupBytes: ByteArray? = null
    /**
     * The four key chars are zero until initChars runs, and each one feeds a fixed slot in the
     * decodeString mixing rounds.
     */
    private var listenerChar = '\u0000'
    private var errorChar = '\u0000'
    private var systemChar = '\u0000'
    private var cameraChar = '\u0000'
    /**
     * Counters kept in the range 0 to 127, read and rewritten by init, invoke and decodeString.
     */
    private var counterA = 0
    private var counterB = 1
    private var indexA = 0
    private var indexB = 1
    
    init {
        initLookup()
        counterA = 0
        counterB = 1
        indexA = 0
        indexB = 1
        initChars()
        // Opaque predicate on the counters; the throwing branch is never taken.
        val next = indexB + 39
        // After init, indexB is 1, so next is 40, indexA becomes 40, and 40 is even, so no
        // exception is thrown.
        indexA = next % 128
        if (next % 2 != 0) throw NullPointerException()
    }
    
    private fun initChars() {
        systemChar = '\u038c'
        listenerChar = '\u19b4'
        errorChar = '\uf68c'
        cameraChar = '\u7fe6'
    }
    
    // Decodes the encoded text two chars at a time, running 16 mixing rounds per pair
    // through reflectively loaded methods, and stores the first `length` chars in result[0].
    private fun decodeString(encoded: String, length: Int, result: Array<Any?>) {
        // Pairs are read as position and position + 1, so the encoded text needs an even length.
        val chars = encoded.toCharArray()
        val cursor = DecodeCursor()
        val out = CharArray(chars.size)
        cursor.position = 0
        val pair = CharArray(2)
        // Only the reflective advance call at the end of each pass moves cursor.position.
        while (cursor.position < chars.size) {
            pair[0] = chars[cursor.position]
            pair[1] = chars[cursor.position + 1]
            counterB = (counterA + 49) % 128
            // The key starts at 58224 and drops by 40503 each round, so the second round uses
            // 17721. After 16 rounds it reaches -589824, which is well within Int.
            var key = 58224
            for (i in 0 until 16) {
                counterB = (counterA + 7) % 128
                val hi = pair[1]
                val lo = pair[0]
                // Mixes the low char with the round key and with its own value shifted left 4. A
                // 16-bit value derived from errorChar is added to the shifted part.
                val mix = (lo.code + key) xor ((lo.code shl 4) + (errorChar.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                val hash = lo.code ushr 5
                pair[1] = try {
                    val args = arrayOf<Any?>(hi.code, mix, hash, cameraChar.code)
                    // A cached method with this id is used when present, and loadMethod runs only
                    // on a cache miss.
                    var decoded = ReflectionLookup.getCachedMethod(32562426)
                    if (decoded == null) {
                        decoded = ReflectionLookup.loadMethod(
                            ExpandableListView.getPackedPositionChild(0L) + 4819,
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            35 - TextUtils.indexOf("", '0', 0),
                            917341651,
                            false,
                            decodeKey(0.toByte(), 0.toByte(), 0.toByte()),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        )
                    }
                    (decoded as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper so the callee's own exception reaches the
                    // caller, or rethrows the original when it has no cause.
                    throw e.cause ?: e
                }
                // This half uses the pair[1] just produced, so within a round the two halves run
                // in a fixed order.
                val hi2 = pair[0]
                val mix2 = (pair[1].code + key) xor ((pair[1].code shl 4) + (systemChar.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                val hash2 = pair[1].code ushr 5
                pair[0] = try {
                    val args = arrayOf<Any?>(hi2.code, mix2, hash2, listenerChar.code)
                    var decoded2 = ReflectionLookup.getCachedMethod(32562426)
                    if (decoded2 == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        // This call uses the same cache id and parameter types as the first half,
                        // so whichever site loads first fills the cache for both.
                        decoded2 = ReflectionLookup.loadMethod(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 4817,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            TextUtils.indexOf("", "", 0) + 36,
                            917341651,
                            false,
                            decodeKey(0.toByte(), 0.toByte(), 0.toByte()),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        )
                    }
                    (decoded2 as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                key -= 40503
            }
            val idx = cursor.position
            // The decoded pair goes back to the same offsets it was read from.
            out[idx] = pair[0]
            out[idx + 1] = pair[1]
            // Advances the cursor to the next pair.
            try {
                // The cursor is passed as both arguments to the advance method.
                val args = arrayOf<Any?>(cursor, cursor)
                var advance = ReflectionLookup.getCachedMethod(462203092)
                if (advance == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    advance = ReflectionLookup.loadMethod(
                        4151 - Gravity.getAbsoluteGravity(0, 0),
                        TextUtils.indexOf("", "", 0).toChar(),
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 43,
                        751956477,
                        false,
                        decodeKey(0.toByte(), 0.toByte(), 1.toByte()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    )
                }
                (advance as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Keeps only the first length chars, so length must not exceed the encoded size.
        result[0] = String(out, 0, length)
    }
    
    override fun invoke(): SdkInjections {
        // Opaque predicates on the counters; the failing branches are never taken.
        val next = indexB + 11
        // With indexB at 1 after init, next is 12 and even, so the plain createInjections branch
        // runs.
        indexA = next % 128
        val injections =
            if (next % 2 != 0) {
                createInjections().also { 27 / 0 }
            } else {
                createInjections()
            }
        val after = indexA + 95
        // Continuing that trace, after is 12 + 95 = 107 and odd, so indexB becomes 107 and the
        // result is returned.
        indexB = after % 128
        if (after % 2 == 0) throw NullPointerException()
        return injections
    }
    
    private fun createInjections(): SdkInjections {
        val description = InjectionRegistry
        val target = description
            .resolve(SdkInjectionTarget::class)
            ?.let { it as SdkInjectionTarget }
            ?: run {
                val builder = StringBuilder().append(SdkInjectionTarget::class.simpleName)
                // Any touch slop below 256 shifts to 0, which gives a length of 28.
                val length = 28 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                val result = arrayOfNulls<Any>(1)
                decodeString("", length, result)
                // The thrown message is the target's simple name combined with the decoded text.
                throw NotImplementedError(
                    GeneralHelpers.appendInterned(result[0] as String, builder),
                )
            }
        return SdkInjections(target)
    }
    
    // Builds a lookup key from the lookup bytes.
    private fun decodeKey(offset: Byte, size: Byte, base: Byte): String {
        // With the arguments (0, 0, 0), sum starts at 68, idx at 4, the output holds one byte and
        // start is 0. With base 1, sum starts at 65 instead.
        var sum = 68 - base.toInt() * 3
        var idx = offset.toInt() * 3 + 4
        val bytes = lookupBytes
        val out = ByteArray(1 - size.toInt() * 4)
        val start = 0 - size.toInt() * 4
        var outIdx = 0
        // Only a null table takes this branch, which resets sum from idx and start.
        if (bytes == null) {
            val tmp = idx
            idx++
            sum = tmp + -start
        }
        // Each step writes the current sum and then subtracts the next table byte. The loop stops
        // once outIdx reaches start, so a size of 0 writes one byte and never reads the table.
        while (true) {
            out[outIdx] = sum.toByte()
            if (outIdx == start) break
            val step = bytes!![idx]
            outIdx++
            idx++
            sum += -step
        }
        // ISO_8859_1 maps each byte to exactly one char.
        return String(out, Charsets.ISO_8859_1)
    }
    
    private fun initLookup() {
        // The empty table is enough for every call here, because each call passes a size of 0 and
        // the loop stops before reading any byte.
        lookupBytes = byteArrayOf()
        seed = 131
    }
}
