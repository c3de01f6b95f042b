/*
 * Holds a host, url and param string that Gson fills through the SerializedName keys, and exposes
 * them through accessors, equals, hashCode and toString. Each accessor and override also rewrites
 * two static counters, stepCounterA and stepCounterB, shared by all instances, and several of them
 * throw when a counter sum has a given parity. toString takes its separator labels from the
 * companion's decode. decode remaps a static char table through methods it gets from MethodCache
 * by reflection, then slices, rotates, reverses and shifts the chars. The companion init block
 * runs initTables, which sets the byte data read by nameOf and decode.
 */
package io.unico.sdk.capture

import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import androidx.collection.a_2
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

public class EndpointConfig {
    /**
     * Being lateinit, this is set only when Gson fills it from the "host" key; reading it before
     * then throws UninitializedPropertyAccessException, and the same holds for url and param.
     */
    @SerializedName("host")
    private lateinit var host: String

    @SerializedName("url")
    private lateinit var url: String

    @SerializedName("param")
    private lateinit var param: String

    /**
     * Derives stepCounterB from stepCounterA. For example, with stepCounterA at 0, step is 1 and
     * stepCounterB becomes 1; the odd step lets host return, while an even step raises
     * ArithmeticException instead.
     */
    public fun host(): String {
        val counter = stepCounterA
        val host = host
        val step = counter + 1
        stepCounterB = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return host
    }

    /**
     * Chains both counters before returning. With stepCounterB at 1, stepCounterA becomes 44 and
     * stepCounterB then 77; each update is reduced modulo 128.
     */
    public fun param(): String {
        stepCounterA = (stepCounterB + 43) % 128
        val counter = stepCounterA
        val param = param
        stepCounterB = (counter + 33) % 128
        return param
    }

    public fun url(): String {
        val counter = stepCounterB
        val url = url
        stepCounterA = (counter + 53) % 128
        return url
    }

    /**
     * Checks identity, then type, then host, param and url in that order, returning false at the
     * first field that differs. The counter writes on each path happen before that path returns.
     */
    override fun equals(other: Any?): Boolean {
        var step = (stepCounterA + 45) % 128
        stepCounterB = step
        // On the identity path with stepCounterA at 0, step is 45 and then 134; 134 is even, so
        // true is returned, while an odd sum throws NullPointerException.
        if (this === other) {
            step += 89
            stepCounterA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return true
        }
        if (other !is EndpointConfig) {
            step += 37
            stepCounterA = step % 128
            return false
        }
        // A host mismatch can throw NullPointerException instead of returning false, depending on
        // the parity of the updated counter.
        if (host != other.host) {
            stepCounterA = (stepCounterB + 113) % 128
            val next = stepCounterA + 25
            stepCounterB = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }
        if (param != other.param) {
            stepCounterA = (stepCounterB + 47) % 128
            return false
        }
        // The url comparison is the only return with no counter update before it.
        return url == other.url
    }

    /**
     * Folds the field hashes with a multiplier of 31: host's hash times 31 goes to a_2.d with 31
     * and param, and url's hash is added to the result. Both counter writes touch only
     * stepCounterB, so they never feed into the hash.
     */
    override fun hashCode(): Int {
        stepCounterB = (stepCounterA + 103) % 128
        val combined = a_2.d(host.hashCode() * 31, 31, param)
        val hash = url.hashCode() + combined
        stepCounterB = (stepCounterA + 117) % 128
        return hash
    }

    /**
     * Assembles the text as label, host, label, param, label and url, then passes it with ')' to
     * t.q. Each label comes back from decode through a one-slot array and is interned.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val first = arrayOfNulls<Any>(1)
        decode(intArrayOf(), false, "", first)
        val withHost = builder.append((first[0] as String).intern()).append(host)
        val second = arrayOfNulls<Any>(1)
        decode(intArrayOf(), false, "", second)
        val withParam = withHost.append((second[0] as String).intern()).append(param)
        val third = arrayOfNulls<Any>(1)
        decode(intArrayOf(), false, "", third)
        val text = t.q(withParam.append((third[0] as String).intern()), url, ')')
        // Whether the finished text is returned or an ArithmeticException is thrown depends on the
        // parity of stepCounterB + 9.
        val step = stepCounterB + 9
        stepCounterA = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return text
    }

    companion object {
        /**
         * Byte data indexed by nameOf and read at index 1 inside decode; initTables assigns it
         * when the companion is initialised.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed: Int = 0
        private var decodeCounterA: Int = 0
        private var decodeCounterB: Int = 1
        private var stepCounterA: Int = 0
        private var stepCounterB: Int = 1
        /**
         * Source chars that decode remaps as a whole before slicing; nothing in this class
         * reassigns it after this initializer.
         */
        private var charTable: CharArray? = charArrayOf()

        /**
         * Runs once when the companion is first initialised, so nameBytes is set before any decode
         * call.
         */
        init {
            initTables()
        }

        // Decodes an encoded literal from charTable and stores the result in out[0].
        private fun decode(params: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
            // A mask byte of 1 at a position selects one mapping for that char; any other byte
            // value selects the other.
            val maskBytes = if (mask != null) (mask as java.lang.String).getBytes("") else null
            val cursor = IndexHolder()
            // The params layout is offset, length, shift and rotation, so at least four entries
            // are required.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            val intClass = Int::class.java
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    val ch = table[i]
                    val mappedChar: Char
                    try {
                        // Takes the method from MethodCache by key and resolves it only on a miss,
                        // from three values built from Android calls, a fixed key and a name from
                        // nameOf.
                        var method = MethodCache.cached(432053339)
                        if (method == null) {
                            val first = 1953 - View.resolveSize(0, 0)
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val second = (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()
                            val third = 37 - TextUtils.indexOf("", '0', 0, 0)
                            val seed: Byte = 0
                            method = MethodCache.resolve(
                                first, second, third, 782091634, false,
                                nameOf(seed, nameBytes!![1], seed.toInt()), arrayOf(intClass)
                            )
                        }
                        mappedChar = (method as Method).invoke(null, ch.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a target's exception in InvocationTargetException;
                        // rethrowing the cause lets the original exception propagate.
                        throw e.cause ?: e
                    }
                    mapped[i] = mappedChar
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Copies length chars starting at offset, so offset + length must fall within the
            // remapped table.
            System.arraycopy(table, offset, chars, 0, length)
            if (maskBytes != null) {
                val result = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                // Each masked mapping receives the current char and the previous output char, so
                // every output depends on the one before it.
                while (true) {
                    val position = cursor.index
                    if (position >= length) {
                        break
                    }
                    if (maskBytes[position].toInt() == 1) {
                        val current = chars[position]
                        val mappedChar: Char
                        try {
                            var method = MethodCache.cached(1683182008)
                            if (method == null) {
                                val first = 3593 - View.MeasureSpec.getMode(0)
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val second = (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                                val third = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 55
                                val seed: Byte = 0
                                method = MethodCache.resolve(
                                    first, second, third, 1393428625, false,
                                    nameOf(seed, seed, seed.toInt()), arrayOf(intClass, intClass)
                                )
                            }
                            mappedChar = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[position] = mappedChar
                    } else {
                        val current = chars[position]
                        val mappedChar: Char
                        try {
                            var method = MethodCache.cached(1834798806)
                            if (method == null) {
                                val first = (android.os.Process.myPid() shr 22) + 2261
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val second = (26354 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
                                val third = (ViewConfiguration.getEdgeSlop() shr 16) + 36
                                val seed: Byte = 0
                                method = MethodCache.resolve(
                                    first, second, third, 1510053887, false,
                                    nameOf(seed, (seed.toInt() or 0x37).toByte(), seed.toInt()), arrayOf(intClass, intClass)
                                )
                            }
                            mappedChar = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[position] = mappedChar
                    }
                    // Nothing else in this loop changes cursor.index, so the loop moves forward
                    // only through the reflective call that receives cursor.
                    previous = result[cursor.index]
                    try {
                        var method = MethodCache.cached(-889310967)
                        if (method == null) {
                            val first = 3845 - TextUtils.indexOf("", '0')
                            val second = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            val third = TextUtils.getCapsMode("", 0, 0) + 57
                            val seed: Byte = 0
                            method = MethodCache.resolve(
                                first, second, third, -39622624, false,
                                nameOf(seed, (seed.toInt() or 0x31).toByte(), seed.toInt()),
                                arrayOf(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodeCounterA = (decodeCounterB + 33) % 128
                }
                chars = result
            }
            // Rotates left by rotation places. With length 5 and rotation 2, split is 3,
            // copy[0..1] lands at chars[3..4] and copy[2..4] at chars[0..2], so "abcde" becomes
            // "cdeab".
            if (rotation > 0) {
                decodeCounterB = (decodeCounterA + 121) % 128
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // On the odd-step branch each position takes the char mirrored from the end; with
            // length 4, position 0 reads index 3.
            if (reverse) {
                decodeCounterB = (decodeCounterA + 107) % 128
                val result = CharArray(length)
                cursor.index = 0
                while (true) {
                    var position = cursor.index
                    if (position >= length) {
                        break
                    }
                    val step = decodeCounterA + 37
                    decodeCounterB = step % 128
                    if (step % 2 == 0) {
                        result[position] = chars[length * position shr 1]
                        position--
                    } else {
                        result[position] = chars[length - position - 1]
                        position++
                    }
                    cursor.index = position
                }
                chars = result
            }
            // Lowers every char code by the shift; a shift of 3 turns 'd' into 'a'.
            if (shift > 0) {
                cursor.index = 0
                while (true) {
                    var position = cursor.index
                    if (position >= length) {
                        break
                    }
                    chars[position] = chars[position] - params[2]
                    position++
                    cursor.index = position
                }
            }
            // Results come back through out[0] rather than a return value; each caller reads that
            // slot and casts it to String.
            out[0] = String(chars)
        }

        // Builds a short name from nameBytes for the reflective lookups in decode.
        private fun nameOf(count: Byte, base: Byte, start: Int): String {
            var cursor = 4 - start * 3
            var value = 122 - base
            val scaled = count * 3
            val bytes = nameBytes
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position: Int
            if (bytes == null) {
                value += cursor
                cursor++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                }
                position++
                value += bytes!![cursor]
                cursor++
            }
        }

        @JvmStatic
        public fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 104
        }
    }
}
