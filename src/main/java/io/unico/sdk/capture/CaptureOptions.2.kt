/*
 * Holds three capture settings (text, flag and number) and renders them either as a keyed map or
 * as a string. Every map key and every label in the string is produced at run time by decodeString
 * rather than written as a literal. decodeString shifts each input char and passes it through a
 * method looked up in MethodCache, resolving it on a miss. It then applies an optional left
 * rotation and reversal and writes the result into a one-slot array. decryptString builds method
 * names from the shared encodedBytes table, which the companion init sets up through initEncoded
 * before any decode runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * As a data class, equals, hashCode and copy still come from the three constructor properties;
 * only toString is replaced below.
 */
data class CaptureOptions(
    private val text: String,
    private val flag: Boolean,
    private val number: Int,
) {

    /**
     * Returns a three-entry map whose values are text, flag and number, in that order. If two
     * decoded keys came out equal, mapOf keeps only the later pair, so the map would hold fewer
     * entries.
     */
    public fun asMap(): Map<String, Any> {
        // stateA and stateB are stepped modulo 128, so they stay within 0..127 as long as they
        // start from non-negative values.
        stateB = (stateA + 13) % 128
        val shift1 = 162 - View.getDefaultSize(0, 0)
        val count1 = TextUtils.getCapsMode("", 0, 0) + 13
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val skip1 = scrollFriction.compareTo(0.0f) + 11
        val out1 = arrayOfNulls<Any>(1)
        // Each decode call takes its shift, char count and rotation from platform calls on fixed
        // inputs plus constants. The decoded key therefore depends on what those calls return.
        decodeString("", shift1, count1, skip1, false, out1)
        // intern() makes equal decoded keys share one String instance.
        val first = (out1[0] as String).intern() to text
        val shift2 = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 161
        val count2 = 5 - ImageFormat.getBitsPerPixel(0)
        val uptimeMillis = SystemClock.uptimeMillis()
        val skip2 = uptimeMillis.compareTo(0L) + 5
        val out2 = arrayOfNulls<Any>(1)
        // Only this key is decoded with reverse set, so its chars are flipped after rotation; the
        // first and third keys are not reversed.
        decodeString("", shift2, count2, skip2, true, out2)
        val second = (out2[0] as String).intern() to flag
        val shift3 = 166 - (ViewConfiguration.getFadingEdgeLength() shr 16)
        val count3 = 4 - TextUtils.lastIndexOf("", '0', 0, 0)
        val skip3 = 1 - (ViewConfiguration.getTouchSlop() shr 8)
        val out3 = arrayOfNulls<Any>(1)
        decodeString("", shift3, count3, skip3, false, out3)
        val map: Map<String, Any> = mapOf(
            first,
            second,
            (out3[0] as String).intern() to number
        )
        stateA = (stateB + 23) % 128
        return map
    }

    /**
     * Produces label, text, label, flag, label, number and then ')', with each label decoded at
     * run time. The first and third labels are reversed after rotation, and the second is not.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val shift1 = TextUtils.indexOf("", '0', 0, 0) + 160
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val count1 = 37 - elapsedRealtimeNanos.compareTo(0L)
        val skip1 = 24 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val out1 = arrayOfNulls<Any>(1)
        decodeString("", shift1, count1, skip1, true, out1)
        val withText = builder.append((out1[0] as String).intern()).append(text)
        val shift2 = 142 - KeyEvent.normalizeMetaState(0)
        val count2 = 8 - KeyEvent.getModifierMetaStateMask().toByte()
        val skip2 = 5 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val out2 = arrayOfNulls<Any>(1)
        decodeString("", shift2, count2, skip2, false, out2)
        val withFlag = withText.append((out2[0] as String).intern()).append(flag)
        val shift3 = 141 - android.os.Process.getGidForName("")
        val count3 = TextUtils.getOffsetAfter("", 0) + 8
        val minVolume = AudioTrack.getMinVolume()
        val skip3 = 7 - minVolume.compareTo(0.0f)
        val out3 = arrayOfNulls<Any>(1)
        decodeString("", shift3, count3, skip3, true, out3)
        val result = withFlag.append((out3[0] as String).intern()).append(number).append(')').toString()
        stateA = (stateB + 117) % 128
        return result
    }

    /**
     * The counters and the byte table live in the companion, so all instances and all calls share
     * them.
     */
    companion object {
        private var sequenceA: Int = 0
        private var stateB: Int = 1
        private var hashSeed: Int = 0
        private var sequenceB: Int = 1
        private var encodedOffset: Int = 0
        private var encodedBytes: ByteArray? = null
        private var stateA: Int = 0

        /**
         * initEncoded runs first, so encodedBytes is set before any decode reads it. The counters
         * are then reset, and hashSeed is fixed; it is passed to the char-mapping method for every
         * char.
         */
        init {
            initEncoded()
            sequenceA = 0
            sequenceB = 1
            stateA = 0
            stateB = 1
            hashSeed = -1739470472
        }

        /**
         * Replaces the table with a fresh empty array and sets encodedOffset. Calling it again
         * after init discards any table contents.
         */
        @JvmStatic
        fun initEncoded() {
            encodedBytes = ByteArray(0)
            encodedOffset = 245
        }

        // Decodes an encoded string through reflectively resolved helpers and stores it in out[0].
        private fun decodeString(
            encoded: String?,
            shift: Int,
            count: Int,
            skip: Int,
            reverse: Boolean,
            out: Array<Any?>
        ) {
            try {
                // chars is null only when encoded is null. The loop below dereferences it with !!,
                // so a null input with count above zero throws NullPointerException.
                val chars: CharArray? = if (encoded != null) {
                    val step = sequenceA + 39
                    sequenceB = step % 128
                    if (step % 2 == 0) {
                        encoded.toCharArray()
                        throw NullPointerException()
                    }
                    encoded.toCharArray()
                } else {
                    null
                }
                // One DecodeState instance carries the index, the current char and the rotation
                // between this method and the reflectively invoked helpers, which receive that
                // same instance.
                val state = DecodeState()
                // result has exactly count slots, so count alone sets the output length, whatever
                // the input's length.
                var result = CharArray(count)
                state.index = 0
                var e: Throwable? = null
                // Nothing in this loop body changes state.index directly. The helper invoked with
                // the state object is the only step that can advance it, so the loop's progress
                // depends on that call.
                l1@ while (true) {
                    val index = state.index
                    if (index < count) {
                        state.current = chars!![index]
                        // For example, shift 160 applied to a source char with code 5 gives the
                        // char with code 165, before mapping.
                        val c = (shift + state.current.code).toChar()
                        result[index] = c
                        val seed = hashSeed
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = seed
                            args[0] = c.code
                            // The cached method is used when present. On a miss it is resolved
                            // from a name built by decryptString and an (int, int) signature, then
                            // invoked statically with the shifted char code and hashSeed.
                            var method =
                                MethodCache.lookup(
                                    -249410985
                                )
                            if (method == null) {
                                val offsetArg = Gravity.getAbsoluteGravity(0, 0) + 3394
                                val charArg = View.MeasureSpec.getMode(0).toChar()
                                val lengthArg = Color.blue(0) + 46
                                val keyByte = (encodedBytes!![2] + 1).toByte()
                                val keyByteCopy = keyByte
                                val methodName = decryptString(keyByte.toShort(), keyByteCopy.toInt(), keyByteCopy)
                                val paramTypes = arrayOf<Class<*>>(
                                    Int::class.javaPrimitiveType!!,
                                    Int::class.javaPrimitiveType!!
                                )
                                method =
                                    MethodCache.resolve(
                                        offsetArg,
                                        charArg,
                                        lengthArg,
                                        -964750466,
                                        false,
                                        methodName,
                                        paramTypes
                                    )
                            }
                            // The result is cast to Char, so the resolved method must return a
                            // boxed char. Anything else throws and ends the loop through the
                            // catch.
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e1: Throwable) {
                            e = e1
                            break@l1
                        }
                        // The mapped char overwrites the shifted char written above.
                        result[index] = charValue
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = state
                            args[0] = state
                            // This second helper takes (Object, Object) and receives the same
                            // state object in both slots.
                            var method =
                                MethodCache.lookup(
                                    -1029501799
                                )
                            if (method == null) {
                                method =
                                    MethodCache.resolve(
                                        TextUtils.getTrimmedLength("") + 5611,
                                        (53196 - (android.os.Process.getThreadPriority(0) + 20 shr 6)).toChar(),
                                        41 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                        -167881296,
                                        false,
                                        "",
                                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                    )
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e1: Throwable) {
                            e = e1
                            break@l1
                        }
                        sequenceA = (sequenceB + 91) % 128
                        continue@l1
                    }
                    // A positive skip rotates the decoded chars left by skip places: with count 5
                    // and skip 2, abcde becomes cdeab. skip must not exceed count, or the
                    // arraycopy bounds checks fail.
                    if (skip > 0) {
                        state.rotation = skip
                        val copy = CharArray(count)
                        System.arraycopy(result, 0, copy, 0, count)
                        val rotation1 = state.rotation
                        System.arraycopy(copy, 0, result, count - rotation1, rotation1)
                        val rotation2 = state.rotation
                        System.arraycopy(copy, rotation2, result, 0, count - rotation2)
                    }
                    // Reversal runs after rotation, so in the example above cdeab becomes baedc.
                    if (reverse) {
                        val reversed = CharArray(count)
                        state.index = 0
                        while (true) {
                            val pos = state.index
                            if (pos >= count) {
                                result = reversed
                                break
                            }
                            sequenceB = (sequenceA + 103) % 128
                            // As in the main loop, only the helper call below can move state.index
                            // forward.
                            reversed[pos] = result[count - pos - 1]
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = state
                                args[0] = state
                                var method =
                                    MethodCache.lookup(
                                        -1029501799
                                    )
                                if (method == null) {
                                    val offsetArg = -16771605 - Color.rgb(0, 0, 0)
                                    val charArg = (53196 - TextUtils.indexOf("", "")).toChar()
                                    val length = PointF.length(0.0f, 0.0f)
                                    method =
                                        MethodCache.resolve(
                                            offsetArg,
                                            charArg,
                                            length.compareTo(0.0f) + 41,
                                            -167881296,
                                            false,
                                            "",
                                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                        )
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e1: Throwable) {
                                e = e1
                                break@l1
                            }
                        }
                    }
                    // The one-slot out array is how the string reaches callers, which cast out[0]
                    // to String.
                    out[0] = String(result)
                    return
                }
                // Method.invoke wraps exceptions raised inside the invoked method, so the cause is
                // rethrown when there is one. Otherwise the caught throwable itself is thrown.
                val cause = e!!.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            } catch (undeclared: Throwable) {
                throw undeclared
            }
        }

        // Builds a string from the encoded byte table; each byte maps to one char.
        private fun decryptString(lengthKey: Short, startKey: Int, indexKey: Byte): String {
            // The output length is 1 - 3 * lengthKey, so lengthKey must be zero or negative. For
            // example, lengthKey -1 gives 4 bytes, with last equal to 3.
            val table = encodedBytes
            // The first byte is startKey * 3 + 121 truncated to a byte. Each later byte is the
            // running value plus the next table entry, read from pos onward starting at 4 - 2 *
            // indexKey.
            var pos = 4 - indexKey * 2
            val scaled = lengthKey * 3
            var current = startKey * 3 + 121
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // Without a table, current is moved by last and pos is advanced once. Any byte after
            // the first still reads table!!, so a null table only completes when the result is a
            // single byte.
            if (table == null) {
                current += last
                pos++
            }
            while (true) {
                index++
                bytes[index] = current.toByte()
                if (index == last) {
                    // ISO-8859-1 turns each signed byte into the char with the same unsigned
                    // value, 0..255.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                current += table!![pos]
                pos++
            }
        }
    }
}
