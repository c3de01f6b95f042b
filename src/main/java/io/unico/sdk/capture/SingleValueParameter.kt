/*
 * Wraps one nullable label and exposes it as a single-entry map, a text form, equality and a hash.
 * Map keys and text prefixes come from decodeString, which passes each character through a
 * statically invoked reflective method, then may rotate and reverse the buffer. The companion
 * counters stateLow/stateHigh and tickA/tickB are shared by every instance and change on each
 * call, and their parity picks branches. The companion init fills lookupBytes and keySeed through
 * initLookup once, when the class is first initialized.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

class SingleValueParameter {

    /**
     * The only instance state: it is the map value in asMap and the sole input to equals and
     * hashCode.
     */
    private val label: String?

    companion object {

        private var lookupBytes: ByteArray? = null
        private var keySeed: Int = 0

        // Companion members initialize in declaration order, so this runs before stateLow through
        // bioKey get their values; initLookup touches only lookupBytes and keySeed, so that order
        // does not affect it.
        init {
            initLookup()
        }

        private var stateLow: Int = 0
        private var stateHigh: Int = 1
        private var tickA: Int = 0
        private var tickB: Int = 1
        // Passed as the second argument to the per-character method in decodeString on every
        // character.
        private var bioKey: Int = -1739470343

        fun initLookup() {
            lookupBytes = byteArrayOf()
            keySeed = 146
        }

        // Decodes an obfuscated string and stores the result in out[0].
        private fun decodeString(
            text: String?,
            offset: Int,
            length: Int,
            rotate: Int,
            isReverse: Boolean,
            out: Array<Any?>
        ) {
            // Characters are read by position from index 0, so text must be non-null whenever
            // length is above zero, or the !! read throws NullPointerException.
            val arrayOfChar1: CharArray? = text?.toCharArray()
            val decodeState = DecodeState()
            var arrayOfChar2 = CharArray(length)
            decodeState.index = 0
            while (true) {
                val i = decodeState.index
                if (i >= length) {
                    break
                }
                stateHigh = (stateLow + 71) % 128
                decodeState.current = arrayOfChar1!![i]
                // Adds offset to the character code, and toChar keeps only the low 16 bits; for
                // example, offset 3 on code 97 gives code 100.
                val shifted = (offset + decodeState.current.code).toChar()
                arrayOfChar2[i] = shifted
                val decoded: Char
                try {
                    // Uses the Method from MethodResolver.cachedMethod when it is non-null, and
                    // otherwise resolves one; either way it is invoked statically with a null
                    // receiver.
                    var method: Any? = MethodResolver.cachedMethod(-249410985)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val zero: Byte = 0
                        method = MethodResolver.resolveMethod(
                            3393 - android.os.Process.getGidForName(""),
                            (1 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar(),
                            45 - TextUtils.indexOf("", '0', 0),
                            -964750466,
                            false,
                            getLookupName(zero.toInt(), zero, (zero - 1).toShort()),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    // The returned Char replaces the shifted value written just above, so the
                    // shifted value only survives if this call throws.
                    decoded = (method as Method).invoke(null, shifted.code, bioKey) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause when there is one, so an exception raised inside the
                    // invoked method reaches callers in place of the reflection wrapper.
                    throw e.cause ?: e
                }
                arrayOfChar2[i] = decoded
                // Advances decodeState.index
                try {
                    // This call receives decodeState as both arguments, and the loop condition
                    // depends on decodeState.index, which the loop body changes nowhere else.
                    var method: Any? = MethodResolver.cachedMethod(-1029501799)
                    if (method == null) {
                        method = MethodResolver.resolveMethod(
                            Drawable.resolveOpacity(0, 0) + 5611,
                            (53196 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                            KeyEvent.getModifierMetaStateMask().toByte() + 42,
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates the buffer left by rotate places; with length 5 and rotate 2, the text abcde
            // becomes cdeab. rotate must not exceed length, or the arraycopy ranges go out of
            // bounds.
            if (rotate > 0) {
                decodeState.shift = rotate
                val arrayOfChar3 = CharArray(length)
                System.arraycopy(arrayOfChar2, 0, arrayOfChar3, 0, length)
                System.arraycopy(
                    arrayOfChar3,
                    0,
                    arrayOfChar2,
                    length - decodeState.shift,
                    decodeState.shift
                )
                val i3 = decodeState.shift
                System.arraycopy(arrayOfChar3, i3, arrayOfChar2, 0, length - i3)
            }
            // Both parity branches allocate the same size, so the branch only moves the counters;
            // for example, cdeab reversed gives baedc.
            if (isReverse) {
                val step = stateHigh + 73
                stateLow = step % 128
                val arrayOfChar3 = if (step % 2 != 0) CharArray(length) else CharArray(length)
                decodeState.index = 0
                while (true) {
                    val index = decodeState.index
                    if (index >= length) {
                        break
                    }
                    // Fills the new buffer from the end of the old one, so position 0 receives the
                    // last character.
                    arrayOfChar3[index] = arrayOfChar2[length - index - 1]
                    // The same index-advancing call as the first loop, again the only thing that
                    // ends this loop.
                    try {
                        var method: Any? = MethodResolver.cachedMethod(-1029501799)
                        if (method == null) {
                            method = MethodResolver.resolveMethod(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 5611,
                                (53196 - KeyEvent.normalizeMetaState(0)).toChar(),
                                41 - Color.argb(0, 0, 0, 0),
                                -167881296,
                                false,
                                "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    stateHigh = (stateLow + 75) % 128
                }
                arrayOfChar2 = arrayOfChar3
            }
            out[0] = String(arrayOfChar2)
        }

        // Builds length*4+1 bytes: the first is 121 - start*2, and each later byte subtracts the
        // lookupBytes entry at a position that starts at delta+4 and grows by one per byte. The
        // call in decodeString passes length 0, so one byte is made and lookupBytes is never
        // indexed.
        private fun getLookupName(start: Int, length: Byte, delta: Short): String {
            var position = delta + 4
            val arr: ByteArray? = lookupBytes
            val last = length * 4
            var value = 121 - start * 2
            val buffer = ByteArray(last + 1)
            var idx: Int
            if (arr == null) {
                idx = 0
                value += -last
            } else {
                idx = 0
            }
            while (true) {
                buffer[idx] = value.toByte()
                position++
                if (idx == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the result length equals
                    // the buffer length.
                    return String(buffer, java.nio.charset.Charset.forName("ISO-8859-1"))
                }
                idx++
                value += -arr!![position]
            }
        }

    }

    constructor(label: String?) {
        this.label = label
    }

    /**
     * Builds a one-entry map from a decoded, interned key to label, which may be null. The parity
     * of tickA+7 selects which parameter set feeds decodeString.
     */
    fun asMap(): Map<String, Any?> {
        val step = tickA + 7
        tickB = step % 128
        val objArray2 = arrayOfNulls<Any>(1)
        if (step % 2 == 0) {
            val i1 = 23369 ushr ExpandableListView.getPackedPositionGroup(1L)
            val i2 = 3 % (ViewConfiguration.getLongPressTimeout() / 60)
            val i3 = 2 % TextUtils.lastIndexOf("", '\u000f', 0, 0)
            decodeString("", i1, i2, i3, true, objArray2)
        } else {
            val i1 = 296 - ExpandableListView.getPackedPositionGroup(0L)
            val i2 = (ViewConfiguration.getLongPressTimeout() shr 16) + 4
            val i3 = TextUtils.lastIndexOf("", '0', 0, 0) + 4
            decodeString("", i1, i2, i3, true, objArray2)
        }
        val map = mapOf((objArray2[0] as String).intern() to label)
        val next = tickB + 5
        tickA = next % 128
        if (next % 2 != 0) {
            86 / 0
        }
        return map
    }

    /**
     * Appends a decoded prefix to a fresh builder, then passes the builder, label and ')' to t.q
     * and returns its result unchanged.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val i = TextUtils.lastIndexOf("", '0') + 287
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // Maps the sign of the boot-relative clock to -1, 0 or 1, and that value is added to the
        // decode length.
        val i1 = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 13
        val i2 = KeyEvent.keyCodeFromString("") + 14
        val objArray2 = arrayOfNulls<Any>(1)
        decodeString("", i, i1, i2, true, objArray2)
        val result = t.q(builder.append((objArray2[0] as String).intern()), label, ')')
        tickA = (tickB + 35) % 128
        return result
    }

    /**
     * A non-SingleValueParameter always gives false; labels are compared with Kotlin !=, which
     * compares by equals and treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        val i1 = tickA + 95
        var i2 = i1 % 128
        tickB = i2
        if (i1 % 2 == 0) {
            91 / 0
        }
        if (this === other) {
            i2 += 29
            tickA = i2 % 128
            return i2 % 2 == 0
        }
        if (other !is SingleValueParameter) {
            return false
        }
        if (label != other.label) {
            val i3 = tickB + 77
            tickA = i3 % 128
            return i3 % 2 != 0
        }
        return true
    }

    /**
     * A null label hashes to 0, and a non-null label uses String.hashCode, so equal labels give
     * equal hashes.
     */
    override fun hashCode(): Int {
        var i = tickB
        tickA = (i + 1) % 128
        val value = label
        val result: Int
        if (value == null) {
            i += 95
            tickA = i % 128
            result = 0
        } else {
            result = value.hashCode()
        }
        val i1 = tickA + 13
        tickB = i1 % 128
        if (i1 % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

}
