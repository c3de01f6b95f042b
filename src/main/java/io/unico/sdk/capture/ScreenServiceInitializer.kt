/*
 * Supplies the ScreenService behind the factory's lazy. invoke delegates to errorListener, which
 * asks ServiceLocator for the registered implementation. If none is registered, it throws
 * NotImplementedError with a message made of the service class name plus a run-time-decoded
 * suffix. decodeIntString maps the companion's int table through a reflectively loaded method to
 * get round keys. It then runs each pair of input ints through 16 Feistel-style rounds and writes
 * four chars per pair. The companion initializer fills the keys and the table before creating
 * INSTANCE, and the counters in the companion are shared across calls.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

import kotlin.jvm.internal.Lambda

/** Resolves the registered [ScreenService] for the lazy in [ScreenComponentsFactory]. */
internal class ScreenServiceInitializer : Lambda<ScreenService>(0), () -> ScreenService {

    /**
     * Advances the shared counter pair modulo 128 on each side of errorListener and returns the
     * service it resolved.
     */
    override fun invoke(): ScreenService {
        stateIndex1 = (stateCounter + 3) % 128
        val screen = errorListener()
        val counter = stateIndex1 + 107
        stateCounter = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return screen
    }

    fun errorListener(): ScreenService {
        stateIndex1 = (stateCounter + 5) % 128
        // A registered implementation is returned at once. The message-building path below runs
        // only when the lookup yields null.
        val service = ServiceLocator.resolve(ScreenService::class)
        if (service != null) {
            val screen = service as ScreenService
            stateCounter = (stateIndex1 + 73) % 128
            return screen
        }
        val message = StringBuilder()
        message.append(ScreenService::class.java.name)
        val input = intArrayOf()
        // Thread priorities lie between -20 and 19, so adding 20 gives 0 to 39, which shifts right
        // by 6 to 0 and makes the length 28.
        val length = 28 - ((Process.getThreadPriority(0) + 20) shr 6)
        val out = arrayOfNulls<Any>(1)
        decodeIntString(input, length, out)
        // NotImplementedError is an Error rather than an Exception, so handlers that catch only
        // Exception let it pass through.
        throw NotImplementedError(message.append(out[0] as String).toString())
    }

    companion object {
        /**
         * decryptString reads its delta bytes from this array, and initKeys sets it.
         */
        private var stringKeyBytes: ByteArray? = null
        private var stringKeyOffset: Int = 0
        /**
         * This table holds the raw round-key entries. decodeIntString maps each entry through the
         * method cached under -1922917214 before use.
         */
        private var intTable: IntArray? = null
        private var stringCounterA: Int = 0
        private var stringCounterB: Int = 0
        private var stateIndex1: Int = 0
        private var stateCounter: Int = 0

        @JvmField
        val INSTANCE: ScreenServiceInitializer

        /**
         * The key bytes and the int table are set before INSTANCE is created. This ensures any
         * call through INSTANCE finds them in place.
         */
        init {
            initKeys()
            stringCounterA = 0
            stringCounterB = 1
            stateIndex1 = 0
            stateCounter = 1
            initIntTable()
            INSTANCE = ScreenServiceInitializer()
            stateIndex1 = (stateCounter + 109) % 128
        }

        /** Decodes [input] as pairs of 32-bit halves in a 16-round Feistel scheme; the first [length] chars go into out[0]. */
        private fun decodeIntString(input: IntArray, length: Int, out: Array<Any?>) {
            // Round keys come from intTable, mapped entry by entry through a reflective int-to-int
            // method. Each pair of ints is split into two 32-bit halves, permuted keys are applied
            // over 16 rounds, and the result is written back as four 16-bit chars.
            val result = DeviceInfoResult()
            val block = CharArray(4)
            val output = CharArray(input.size * 2)
            // The mapped copy built below replaces the local table, and only its size is kept as
            // keyCount.
            var table = intTable
            val intType = Int::class.java
            if (table != null) {
                stringCounterB = (stringCounterA + 7) % 128
                val tableSize = table.size
                val mapped = IntArray(tableSize)
                var index = 0
                while (index < tableSize) {
                    val counter = stringCounterB + 25
                    stringCounterA = counter % 128
                    if (counter % 2 != 0) {
                        val entry = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(entry)
                            var method = MethodCache.cached(-1922917214)
                            if (method == null) {
                                val first = KeyEvent.keyCodeFromString("") + 3319
                                val second = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 51888).toChar()
                                val third = 74 - TextUtils.lastIndexOf("", '0', 0)
                                val b = 0.toByte()
                                val b1 = b
                                method = MethodCache.load(first, second, third, -1170225781, false,
                                    decryptString(b.toInt(), b1.toShort(), (b1 + 1).toByte().toInt()),
                                    arrayOf<Class<*>>(intType))
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                        index /= 0
                        continue
                    }
                    // Each entry is replaced by the result of the reflective method for the same
                    // index, so mapped has the same length as intTable.
                    val entry = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method = MethodCache.cached(-1922917214)
                        if (method == null) {
                            val first = (ViewConfiguration.getPressedStateDuration() shr 16) + 3319
                            val second = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 51888).toChar()
                            val third = 75 - TextUtils.getOffsetBefore("", 0)
                            val b = 0.toByte()
                            val b1 = b
                            method = MethodCache.load(first, second, third, -1170225781, false,
                                decryptString(b.toInt(), b1.toShort(), (b1 + 1).toByte().toInt()),
                                arrayOf<Class<*>>(intType))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                    index++
                }
                table = mapped
            }
            val keyCount = table!!.size
            val keys = IntArray(keyCount)
            // Maps intTable a second time into source. The keys array is copied from this mapping,
            // so both mappings must produce keyCount entries.
            var source = intTable
            if (source != null) {
                stringCounterB = (stringCounterA + 55) % 128
                val sourceSize = source.size
                val mapped = IntArray(sourceSize)
                var index = 0
                while (index < sourceSize) {
                    val entry = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method = MethodCache.cached(-1922917214)
                        if (method == null) {
                            val first = ExpandableListView.getPackedPositionChild(0L) + 3320
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val second = (51888 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)).toChar()
                            val third = Color.alpha(0) + 75
                            val b = 0.toByte()
                            val b1 = b
                            method = MethodCache.load(first, second, third, -1170225781, false,
                                decryptString(b.toInt(), b1.toShort(), (b1 + 1).toByte().toInt()),
                                arrayOf<Class<*>>(intType))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                    index++
                    stringCounterA = (stringCounterB + 35) % 128
                }
                source = mapped
            }
            System.arraycopy(source, 0, keys, 0, keyCount)
            result.index = 0
            while (true) {
                // Each block reads input[index] and input[index + 1], so index + 1 must stay
                // inside input.
                var index = result.index
                if (index >= input.size) {
                    break
                }
                // The halves of each word are split into chars and recombined, so a word such as
                // 0x00410042 yields left = 0x00410042 again.
                val word = input[index]
                block[0] = (word shr 16).toChar()
                val high1 = block[0]
                block[1] = word.toChar()
                val low1 = block[1]
                block[2] = (input[index + 1] shr 16).toChar()
                val high2 = block[2]
                // This increments only the local copy. result.index moves only through the
                // reflective call that receives result twice.
                index++
                block[3] = input[index].toChar()
                val low2 = block[3]
                result.left = (high1.code shl 16) + low1.code
                result.right = (high2.code shl 16) + low2.code
                // The keys are permuted before the rounds and again after the block. The next
                // block therefore starts from a different key order.
                DeviceInfoResult.permuteKeys(keys)
                for (round in 0 until 16) {
                    // Each round XORs left with keys[round], passes it through roundFunction, and
                    // lets the reflective call produce the new right half. The old right half
                    // becomes the new left.
                    result.left = result.left xor keys[round]
                    val mixed = DeviceInfoResult.roundFunction(result.left)
                    val value = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = result
                        args[2] = result
                        args[1] = mixed
                        args[0] = result
                        var method = MethodCache.cached(-1167101957)
                        if (method == null) {
                            val first = TextUtils.lastIndexOf("", '0') + 5504
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            method = MethodCache.load(first,
                                (55074 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                                Gravity.getAbsoluteGravity(0, 0) + 55, -1926089006, false, "",
                                arrayOf<Class<*>>(Any::class.java, intType, Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    result.left = result.right
                    result.right = value
                }
                // Undoes the last round's swap, then XORs right with keys[16] and left with
                // keys[17]. The keys array therefore needs at least 18 entries.
                val left = result.left
                result.left = result.right
                val swapped = result.left
                result.right = left
                val right = left xor keys[16]
                result.right = right
                val newLeft = swapped xor keys[17]
                result.left = newLeft
                // ushr keeps the top half unsigned, so bit patterns with the sign bit set still
                // split into two 16-bit chars.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (right ushr 16).toChar()
                block[3] = right.toChar()
                DeviceInfoResult.permuteKeys(keys)
                val position = result.index
                // Writes four chars starting at position * 2. Because output holds input.size * 2
                // chars, position can be at most input.size - 2.
                output[position * 2] = block[0]
                output[position * 2 + 1] = block[1]
                output[position * 2 + 2] = block[2]
                output[position * 2 + 3] = block[3]
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = result
                    args[0] = result
                    var method = MethodCache.cached(825523840)
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val first = 2262 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                        val second = (26354 - (Process.myTid() shr 22)).toChar()
                        val third = 36 - Color.red(0)
                        val b = 0.toByte()
                        val b1 = b
                        method = MethodCache.load(first, second, third, 107554729, false,
                            decryptString(b.toInt(), b1.toShort(), b1.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned, so length must not exceed output's size.
            out[0] = String(output, 0, length)
        }

        @JvmStatic
        fun initIntTable() {
            intTable = intArrayOf()
        }

        /** Rebuilds a method name from [stringKeyBytes]. */
        private fun decryptString(i: Int, s: Short, i1: Int): String {
            var position = 4 - i * 2
            val last = s * 3
            val keyBytes = stringKeyBytes
            var value = 109 - i1 * 7
            val bytes = ByteArray(last + 1)
            var index = -1
            // When no key bytes are set, value is lowered by the start position and the position
            // moves on by one. Any byte after the first still reads the array through `!!`.
            if (keyBytes == null) {
                var next = position
                next++
                value = -position + value
                position = next
                index = -1
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // every byte becomes the char with the same low eight bits
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = keyBytes!![position]
                position++
                value = -delta + value
            }
        }

        /**
         * Called first by the companion initializer. It sets stringKeyBytes before any
         * decryptString call can read it.
         */
        @JvmStatic
        fun initKeys() {
            stringKeyBytes = byteArrayOf()
            stringKeyOffset = 141
        }
    }
}
