/*
 * Wraps a single `data` payload that Gson fills through the `data` JSON key, and exposes it
 * through getPayload, equality, hashing and a text form. The companion holds counters shared by
 * every instance, and each member updates them with modulo-128 arithmetic. decode reads those
 * counters to choose branches, so calls on any instance change state seen by all of them. toString
 * builds its prefix with decode. decode maps a character table through methods fetched from
 * ReflectionLoader, reshapes the selected slice with a mask, a rotation, a reversal and a
 * subtraction, and hands the text back through a one-slot array. buildName produces the string
 * argument that decode passes to each loader lookup.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method
import kotlin.math.sign

class DataResponse {

    /**
     * The field is lateinit, so reading it before deserialization sets it throws
     * UninitializedPropertyAccessException; getPayload, toString, hashCode and the non-identity
     * path of equals all read it.
     */
    @SerializedName("data")
    private lateinit var data: ResponseData

    /**
     * Data JSON representation relative to [ResponseData]
     */
    fun getPayload(): ResponseData {
        // Only the shared counters change here: with hoverIndex at its initial 1, hoverState
        // becomes (1 + 45) % 128 = 46 and hoverIndex then (46 + 73) % 128 = 119, and the returned
        // payload is unaffected.
        hoverState = (hoverIndex + 45) % 128
        var A =  hoverState
        val jsonprotobuf = data
        hoverIndex = (A + 73) % 128
        return jsonprotobuf
    }

    override fun toString(): String {
        // decode writes its result into out[0], so this one-slot array acts as an output
        // parameter, and the cast below relies on decode having stored a String there.
        val out = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, "", out)
        // The decoded prefix is interned, then the payload's own toString and a closing
        // parenthesis are appended.
        val text = (out[0] as String).intern() + data + ")"
        hoverIndex = (hoverState + 95) % 128
        return text
    }

    override fun equals(other: Any?): Boolean {
        // Identity short-circuits to true, and any argument that is not a DataResponse, null
        // included, gives false.
        if (this === other) {
            hoverState = (hoverIndex + 109) % 128
            return true
        }
        if (other !is DataResponse) {
            hoverIndex = (hoverState + 85) % 128
            return false
        }
        val other = other
        // Past the type check, equality rests only on ResponseData.equals of the two payloads.
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        hoverState = (hoverIndex + 13) % 128
        // The hash comes only from data, matching equals; the counter updates around it do not
        // alter the returned value.
        var A = data.hashCode()
        val ic = hoverIndex + 65
        hoverState = ic % 128
        if (ic % 2 != 0)  {
            var j = 59 / 0
        }
        return A

    }

    /**
     * Every DataResponse reads and writes these companion vars. Each counter update adds a
     * positive constant to a non-negative value and takes % 128, so the counters stay within
     * 0..127.
     */
    private companion object {
        /**
         * buildName subtracts entries of this table from its running value and takes a different
         * starting value when the table is null.
         */
        private var decryptionKey:  ByteArray? =  byteArrayOf()
        private var cursorB: Int =  108
        private var cursorA: Int = 0
        private var flowCounter: Int = 1
        private var hoverState: Int =  0
        private var hoverIndex: Int =  1
        /**
         * decode maps this table element by element into a local copy and then slices it;
         * decodeSeed itself is never reassigned.
         */
        private var decodeSeed:  CharArray? =  charArrayOf()

        /**
         * Decodes a slice of the seed table described by [params] and stores the text in out[0].
         */
        private fun decode(params: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
            try {
                // ISO-8859-1 turns each mask char into one byte. A byte equal to 1 selects one
                // per-character method and any other byte selects another.
                val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)
                val position = IndexHolder()
                // params needs at least four entries. offset and length pick the slice of the
                // mapped table, shift is subtracted from each char, and rotation moves the first
                // rotation chars to the end.
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var seed = decodeSeed
                // Integer.TYPE is the primitive int class, used as the parameter type in the
                // method lookups.
                val intClass: Class<*> = Integer.TYPE
                if (seed != null) {
                    val size = seed.size
                    val mapped = CharArray(size)
                    var i = 0
                    while (i < size) {
                        val step = cursorA + 53
                        flowCounter = step % 128
                        // The counter's parity picks between two lookups. Both try cache key
                        // 432053339 first and call loadMethod only on a miss, with the same id,
                        // name builder arguments and parameter types.
                        if (step % 2 == 0) {
                            val method = ReflectionLoader.cachedMethod(432053339)
                                ?: ReflectionLoader.loadMethod(
                                    1953 - ((Process.getThreadPriority(0) + 20) shr 6),
                                    ExpandableListView.getPackedPositionForGroup(0).sign.toChar(),
                                    38 - (ViewConfiguration.getTouchSlop() shr 8),
                                    782091634,
                                    false,
                                    buildName(0, 0x38, 0),
                                    arrayOf(intClass)
                                )
                            // A null receiver means the loaded method is static. It takes the char
                            // code as an int, and its result is cast back to Char.
                            mapped[i] = (method as Method).invoke(null, seed[i].code) as Char
                            i = i ushr 1
                        } else {
                            val method = ReflectionLoader.cachedMethod(432053339)
                                ?: ReflectionLoader.loadMethod(
                                    1953 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                                    38 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    782091634,
                                    false,
                                    buildName(0, 0x38, 0),
                                    arrayOf(intClass)
                                )
                            mapped[i] = (method as Method).invoke(null, seed[i].code) as Char
                            i++
                        }
                    }
                    seed = mapped
                }
                var chars = CharArray(length)
                // offset + length must not exceed the table size, or arraycopy throws and the
                // catch below rethrows it.
                System.arraycopy(seed, offset, chars, 0, length)
                if (maskBytes != null) {
                    // The counter's parity chooses the starting previous char, 1 or 0, that feeds
                    // the first mask step.
                    val step = flowCounter + 39
                    cursorA = step % 128
                    val decoded: CharArray
                    var previous: Char
                    if (step % 2 != 0) {
                        decoded = CharArray(length)
                        position.index = 0
                        previous = '\u0001'
                    } else {
                        decoded = CharArray(length)
                        position.index = 0
                        previous = '\u0000'
                    }
                    // Each output char depends on the input char at the same index and on the char
                    // just produced, so the mask pass is a chain: a change at one index alters
                    // every later output.
                    while (true) {
                        val index = position.index
                        if (index >= length) {
                            chars = decoded
                            break
                        }
                        // maskBytes must be at least length bytes long, or this index runs past
                        // its end.
                        if (maskBytes[index].toInt() == 1) {
                            val branch = cursorA + 107
                            flowCounter = branch % 128
                            if (branch % 2 == 0) {
                                val method = ReflectionLoader.cachedMethod(1683182008)
                                    ?: ReflectionLoader.loadMethod(
                                        TextUtils.getTrimmedLength("") + 3593,
                                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                        -16777161 - Color.rgb(0, 0, 0),
                                        1393428625,
                                        false,
                                        buildName(0, 0, 0),
                                        arrayOf(intClass, intClass)
                                    )
                                decoded[index] = (method as Method).invoke(null, chars[index].code, previous.code) as Char
                                throw NullPointerException()
                            }
                            val method = ReflectionLoader.cachedMethod(1683182008)
                                ?: ReflectionLoader.loadMethod(
                                    3593 - ExpandableListView.getPackedPositionGroup(0L),
                                    KeyEvent.getDeadChar(0, 0).toChar(),
                                    SystemClock.uptimeMillis().sign + 54,
                                    1393428625,
                                    false,
                                    buildName(0, 0, 0),
                                    arrayOf(intClass, intClass)
                                )
                            decoded[index] = (method as Method).invoke(null, chars[index].code, previous.code) as Char
                        } else {
                            // Mask bytes other than 1 go through a different cached method that
                            // has the same two-int signature.
                            val method = ReflectionLoader.cachedMethod(1834798806)
                                ?: ReflectionLoader.loadMethod(
                                    2261 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                    (26354 - TextUtils.indexOf("", "")).toChar(),
                                    (ViewConfiguration.getEdgeSlop() shr 16) + 36,
                                    1510053887,
                                    false,
                                    buildName(0, 0x37, 0),
                                    arrayOf(intClass, intClass)
                                )
                            decoded[index] = (method as Method).invoke(null, chars[index].code, previous.code) as Char
                        }
                        // previous is read at the current index before the position advances, so
                        // the next step sees the char just decoded.
                        previous = decoded[position.index]
                        // Moves the position to the next character
                        val advance = ReflectionLoader.cachedMethod(-889310967)
                            ?: ReflectionLoader.loadMethod(
                                3845 - ImageFormat.getBitsPerPixel(0),
                                (SystemClock.elapsedRealtime().sign - 1).toChar(),
                                57 - (ViewConfiguration.getScrollBarSize() shr 8),
                                -39622624,
                                false,
                                buildName(0, 0x31, 0),
                                arrayOf(Any::class.java, Any::class.java)
                            )
                        (advance as Method).invoke(null, position, position)
                    }
                }
                // This is a left rotation, for example "abcde" with rotation 2 gives split 3, so
                // "ab" lands at indices 3..4 and "cde" at 0..2, yielding "cdeab"; a rotation of
                // zero or less leaves the slice as it is.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // Reversal runs after the mask and rotation steps, so "cdeab" from the example
                // above becomes "baedc"; the counter update inside the loop does not touch the
                // chars.
                if (reverse) {
                    val reversed = CharArray(length)
                    position.index = 0
                    while (true) {
                        var index = position.index
                        if (index >= length) {
                            break
                        }
                        cursorA = (flowCounter + 17) % 128
                        reversed[index] = chars[length - index - 1]
                        index++
                        position.index = index
                    }
                    chars = reversed
                }
                // Each char code drops by shift, so with shift 3 'd' (100) becomes 'a' (97); a
                // shift of zero or less skips this step.
                if (shift > 0) {
                    val step = flowCounter + 115
                    cursorA = step % 128
                    position.index = 0
                    while (true) {
                        var index = position.index
                        if (index >= length) {
                            break
                        }
                        flowCounter = (cursorA + 81) % 128
                        chars[index] = (chars[index].code - params[2]).toChar()
                        index++
                        position.index = index
                    }
                }
                // The text goes back through out[0] rather than as a return value.
                out[0] = String(chars)
            } catch (e: Throwable) {
                // Reflective failures are rethrown as their underlying cause
                throw e.cause ?: e
            }
        }

        /**
         * Builds an ISO-8859-1 string of count * 4 + 1 bytes. The first byte is 122 - base, and
         * each later byte subtracts the next table entry, read from index 4 - start * 4. Every
         * call in decode passes count 0, so the loop stores one byte and returns without reading
         * the table.
         */
        private fun buildName(count: Int, base: Byte, start: Short): String {
            var value = 122 - base
            val source = decryptionKey
            val last = count * 4
            var index = 4 - start * 4
            val bytes = ByteArray(last + 1)
            var pos = -1
            // With a null table the first value becomes index - last instead of 122 - base, and
            // reading starts one entry later.
            if (source == null) {
                var next = index
                next++
                value = index + -last
                index = next
            }
            while (true) {
                pos++
                bytes[pos] = value.toByte()
                // The loop stops right after writing index last, so exactly count * 4 + 1 bytes
                // are filled.
                if (pos == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each entry is subtracted from the running Int, and only its low eight bits are
                // kept when it is stored as a byte.
                val delta = source!![index]
                index++
                value += -delta
            }
        }
    }
}
