/*
 * Supplies the PipModeController for a lazy delegate: invoke and modeController fetch it from
 * DependencyContainer, and when nothing is registered they throw NotImplementedError whose message
 * joins the controller class name with text built by decode. decode takes a slice of charTable,
 * maps each char through reflectively loaded static methods, then optionally rotates, reverses and
 * shifts it, while methodName builds the names those methods are loaded under from byteTable. The
 * companion init fills both tables before INSTANCE exists, so decode and methodName see them set.
 * flowCounter and flowStep are mod-128 counters stepped along each path and shared by all calls.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

internal class PipModeLambda : Lambda<PipModeController>(0), () -> PipModeController {

    override fun invoke(): PipModeController {
        // The parity of flowCounter + 73 picks the branch; after the companion init leaves
        // flowCounter at 110 the sum is 183, which is odd, so the first call takes the returning
        // path and sets flowStep to 55.
        val step = flowCounter + 73
        flowStep = step % 128
        if (step % 2 == 0) {
            modeController()
            throw NullPointerException()
        }
        return modeController()
    }

    fun modeController(): PipModeController {
        // Continuing the trace, flowCounter becomes (55 + 67) % 128 = 122 here and, when a
        // controller is found, flowStep becomes (122 + 37) % 128 = 31.
        flowCounter = (flowStep + 67) % 128
        val instance = DependencyContainer.resolve(PipModeController::class)
        if (instance != null) {
            flowStep = (flowCounter + 37) % 128
            return instance as PipModeController
        }
        // With nothing registered, the message starts with the fully qualified class name and has
        // the decoded text appended, so the error names the missing type.
        val type = PipModeController::class.java
        val builder = StringBuilder()
        builder.append(type.name)
        val out = arrayOfNulls<Any>(1)
        decode(intArrayOf(), false, "", out)
        builder.append(out[0] as String)
        throw NotImplementedError(builder.toString())
    }

    companion object {
        /**
         * Read by methodName as the running input when building reflective method names; filled by
         * loadByteTable from the companion init.
         */
        private var byteTable: ByteArray? = null
        private var byteTableSeed = 0
        /**
         * The characters decode slices from; decode maps a local copy and leaves this field itself
         * unchanged.
         */
        private var charTable: CharArray? = null
        /**
         * decodeCounter and decodeStep are mod-128 counters that decode updates as it runs; they
         * do not change the decoded result.
         */
        private var decodeCounter = 0
        private var decodeStep = 1
        private var flowCounter = 0
        private var flowStep = 1

        @JvmField
        val INSTANCE: PipModeLambda

        /**
         * The tables are loaded before INSTANCE is created, so any later decode or methodName call
         * finds them set.
         */
        init {
            loadByteTable()
            loadCharTable()
            INSTANCE = PipModeLambda()
            // Starting from flowStep 1, step is 110, so flowCounter becomes 110 and the even value
            // skips the throw.
            val step = flowStep + 109
            flowCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun loadCharTable() {
            charTable = charArrayOf()
        }

        @JvmStatic
        fun loadByteTable() {
            byteTable = byteArrayOf()
            byteTableSeed = 114
        }

        /* Decodes an obfuscated string and stores it in out[0] */
        private fun decode(params: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
            var maskBytes: ByteArray? = null
            if (mask != null) {
                decodeCounter = (decodeStep + 61) % 128
                // The mask becomes one byte per position; a byte equal to 1 selects the first of
                // the two two-argument methods in the mask pass below.
                maskBytes = mask.toByteArray(charset(""))
            }
            val holder = IndexHolder()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = charTable
            val intClass = Int::class.java
            // Every char of charTable is passed through a one-argument static method, so the slice
            // taken below comes from the mapped values, not the raw ones.
            if (source != null) {
                decodeStep = (decodeCounter + 87) % 128
                val mapped = CharArray(source.size)
                for (pos in source.indices) {
                    val current = source[pos]
                    val value = try {
                        val args = arrayOf<Any?>(current.code)
                        // The Method is first looked up by a fixed key; only on a miss are the
                        // three platform-derived values and a methodName result passed to
                        // ReflectionCache.load along with the parameter types.
                        var method = ReflectionCache.cached(432053339)
                        if (method == null) {
                            val first = KeyEvent.getDeadChar(0, 0) + 1953
                            val second = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                            val third = KeyEvent.getModifierMetaStateMask().toByte() + 39
                            val b = byteTable!![0]
                            method = ReflectionCache.load(first, second, third, 782091634, false,
                                methodName(b, b.toInt(), b.toShort()), arrayOf<Class<*>>(intClass))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps any thrown exception in InvocationTargetException,
                        // so the cause is rethrown to surface the invoked method's own exception;
                        // the elvis keeps other throwables as they are.
                        throw e.cause ?: e
                    }
                    mapped[pos] = value
                }
                source = mapped
            }
            var chars = CharArray(length)
            // Copies length chars starting at offset; offset + length must not exceed the table
            // size or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(source!!, offset, chars, 0, length)
            // Each output char depends on its input char and on the previously decoded char, so
            // positions are processed strictly in order from the start.
            if (maskBytes != null) {
                val decoded = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                // The loop never advances holder.index itself; the index moves only through the
                // reflective call below that receives holder, so that call must run on every
                // iteration or the same position repeats.
                while (true) {
                    val pos = holder.index
                    if (pos >= length) {
                        decodeStep = (decodeCounter + 33) % 128
                        chars = decoded
                        break
                    }
                    if (maskBytes[pos].toInt() == 1) {
                        val current = chars[pos]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.cached(1683182008)
                            if (method == null) {
                                val first = View.getDefaultSize(0, 0) + 3593
                                val second = (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                val third = 55 - Color.green(0)
                                val b = byteTable!![0]
                                method = ReflectionCache.load(first, second, third, 1393428625, false,
                                    methodName(b, (b.toInt() or 0x38).toByte().toInt(), b.toShort()),
                                    arrayOf<Class<*>>(intClass, intClass))
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[pos] = value
                    } else {
                        val current = chars[pos]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.cached(1834798806)
                            if (method == null) {
                                val first = Color.blue(0) + 2261
                                val second = (26354 - TextUtils.indexOf("", "", 0, 0)).toChar()
                                val third = TextUtils.indexOf("", '0', 0) + 37
                                val b = byteTable!![0]
                                method = ReflectionCache.load(first, second, third, 1510053887, false,
                                    methodName(b, (b + 1).toByte().toInt(), b.toShort()),
                                    arrayOf<Class<*>>(intClass, intClass))
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[pos] = value
                    }
                    // Read before the index moves, so previous holds the char just written at this
                    // position and chains it into the next one.
                    previous = decoded[holder.index]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = holder
                        args[0] = holder
                        var method = ReflectionCache.cached(-889310967)
                        if (method == null) {
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val first = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 3845
                            val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val second = (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1).toChar()
                            val third = 57 - View.resolveSize(0, 0)
                            val b = byteTable!![0]
                            method = ReflectionCache.load(first, second, third, -39622624, false,
                                methodName(b, (b.toInt() or 7).toByte().toInt(), b.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates left by rotation: with length 5, rotation 2 and "abcde", copy[0..2) goes to
            // the tail and copy[2..5) to the front, giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Fills a new array back to front, so "abc" becomes "cba"; holder.index serves as the
            // loop counter here.
            if (reverse) {
                val reversed = CharArray(length)
                holder.index = 0
                while (true) {
                    var pos = holder.index
                    if (pos >= length) {
                        break
                    }
                    decodeStep = (decodeCounter + 113) % 128
                    reversed[pos] = chars[length - pos - 1]
                    pos++
                    holder.index = pos
                }
                chars = reversed
            }
            // Subtracts shift from every char code, so with shift 3 a 'd' becomes 'a'.
            if (shift > 0) {
                holder.index = 0
                while (true) {
                    var pos = holder.index
                    if (pos >= length) {
                        break
                    }
                    // params[2] is the same value as shift.
                    chars[pos] = chars[pos] - params[2]
                    pos++
                    holder.index = pos
                }
            }
            val result = String(chars)
            decodeStep = (decodeCounter + 79) % 128
            out[0] = result
        }

        /* Builds a reflective method name from the byte table */
        private fun methodName(count: Byte, start: Int, offset: Short): String {
            val bytes = byteTable
            var value = start + 66
            var pos = offset * 2 + 5
            val last = count * 4
            val out = ByteArray(last + 1)
            var index = -1
            if (bytes == null) {
                value = -value + pos
                pos++
                index = -1
            }
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                value = -bytes!![pos] + value
                pos++
            }
        }
    }
}
