/*
 * Supplies the PipRequestController for a lazy delegate through DependencyContainer, throwing
 * NotImplementedError with the class name plus a decode result when none is registered. decode
 * runs the same pipeline as the mode lambda: char mapping through reflectively loaded methods, a
 * masked chaining pass, rotation, reversal and shift. Here, though, methodName adds table entries
 * instead of subtracting and sizes its output from count * 3. The companion init loads both tables
 * before INSTANCE is built, and several paths branch on the parity of the shared mod-128 counters.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

internal class PipRequestLambda : Lambda<PipRequestController>(0), () -> PipRequestController {

    override fun invoke(): PipRequestController {
        // Delegates to requestController; the counter updates around the call do not affect the
        // returned controller.
        flowCounter = (flowStep + 97) % 128
        val controller = requestController()
        flowCounter = (flowStep + 13) % 128
        return controller
    }

    fun requestController(): PipRequestController {
        // Trace: after the companion init sets flowStep to 81, this sets flowCounter to 116; on
        // success flowStep becomes 11 and step is 100, which is even, so the controller is
        // returned.
        flowCounter = (flowStep + 35) % 128
        val instance = DependencyContainer.resolve(PipRequestController::class)
        if (instance != null) {
            val controller = instance as PipRequestController
            flowStep = (flowCounter + 23) % 128
            val step = flowStep + 89
            flowCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return controller
        }
        // With nothing registered, the message starts with the fully qualified class name and gets
        // the decoded text appended.
        val type = PipRequestController::class.java
        val builder = StringBuilder()
        builder.append(type.name)
        val out = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, "", out)
        builder.append(out[0] as String)
        throw NotImplementedError(builder.toString())
    }

    companion object {
        /**
         * byteTable feeds methodName and charTable feeds decode; both are set by the loaders in
         * the companion init.
         */
        private var byteTable: ByteArray? = null
        private var byteTableSeed = 0
        private var charTable: CharArray? = null
        /**
         * Counters stepped mod 128 as decode runs; several branches test their parity.
         */
        private var decodeCounter = 0
        private var decodeStep = 1
        private var flowCounter = 0
        private var flowStep = 1

        @JvmField
        val INSTANCE: PipRequestLambda

        init {
            loadByteTable()
            loadCharTable()
            INSTANCE = PipRequestLambda()
            // Runs after INSTANCE exists, setting flowStep to (0 + 81) % 128 = 81.
            flowStep = (flowCounter + 81) % 128
        }

        @JvmStatic
        fun loadCharTable() {
            charTable = charArrayOf()
        }

        @JvmStatic
        fun loadByteTable() {
            byteTable = byteArrayOf()
            byteTableSeed = 193
        }

        /* Decodes an obfuscated string and stores it in out[0] */
        private fun decode(params: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
            var maskBytes: ByteArray? = null
            if (mask != null) {
                // On the first call decodeStep is 1, so step is 30, which is even, and the mask is
                // converted normally.
                val step = decodeStep + 29
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    mask.toByteArray(charset("ISO-8859-1"))
                    throw NullPointerException()
                }
                // ISO-8859-1 gives one byte per char for chars up to U+00FF, so maskBytes lines up
                // position by position with the sliced chars.
                maskBytes = mask.toByteArray(charset("ISO-8859-1"))
            }
            val holder = IndexHolder()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = charTable
            val intClass = Int::class.java
            // Each charTable char is mapped through a one-argument static method before slicing.
            if (source != null) {
                val mapped = CharArray(source.size)
                for (pos in source.indices) {
                    val current = source[pos]
                    val value = try {
                        val args = arrayOf<Any?>(current.code)
                        // Looked up by a fixed key first; a miss loads the Method through
                        // ReflectionCache.load with platform-derived values and a methodName
                        // result.
                        var method = ReflectionCache.cached(432053339)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val first = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1952
                            val second = Drawable.resolveOpacity(0, 0).toChar()
                            val third = Color.red(0) + 38
                            method = ReflectionCache.load(first, second, third, 782091634, false,
                                methodName(56, 0, 0), arrayOf<Class<*>>(intClass))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps thrown exceptions in InvocationTargetException, so
                        // the cause is rethrown to surface the invoked method's own exception.
                        throw e.cause ?: e
                    }
                    mapped[pos] = value
                }
                source = mapped
            }
            var chars = CharArray(length)
            // offset + length must fit inside the mapped table or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(source!!, offset, chars, 0, length)
            if (maskBytes != null) {
                val step = decodeCounter + 113
                decodeStep = step % 128
                val decoded: CharArray
                if (step % 2 == 0) {
                    decoded = CharArray(length)
                    holder.index = 1
                } else {
                    decoded = CharArray(length)
                    holder.index = 0
                }
                var previous = '\u0000'
                while (true) {
                    val pos = holder.index
                    if (pos >= length) {
                        chars = decoded
                        break
                    }
                    // A mask byte of 1 picks one two-argument method and any other value picks the
                    // other; both receive the current char and the previously decoded char.
                    if (maskBytes[pos].toInt() == 1) {
                        val current = chars[pos]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.cached(1683182008)
                            if (method == null) {
                                val first = TextUtils.indexOf("", "") + 3593
                                val maxVolume = AudioTrack.getMaxVolume()
                                val second = (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                                val third = View.resolveSizeAndState(0, 0, 0) + 55
                                method = ReflectionCache.load(first, second, third, 1393428625, false,
                                    methodName(0, 0, 0), arrayOf<Class<*>>(intClass, intClass))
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
                                val first = 2261 - Color.blue(0)
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val second = (26355 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val third = 37 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                                method = ReflectionCache.load(first, second, third, 1510053887, false,
                                    methodName(55, 0, 0), arrayOf<Class<*>>(intClass, intClass))
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[pos] = value
                    }
                    // Taken before the index moves, so it is the char just written and feeds the
                    // next position.
                    previous = decoded[holder.index]
                    // This loop does not advance holder.index itself; progress depends on this
                    // reflective call that receives holder, so it must run on every iteration.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = holder
                        args[0] = holder
                        var method = ReflectionCache.cached(-889310967)
                        if (method == null) {
                            val first = 3846 - (android.os.Process.myTid() shr 22)
                            val second = TextUtils.getOffsetBefore("", 0).toChar()
                            val third = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 57
                            method = ReflectionCache.load(first, second, third, -39622624, false,
                                methodName(49, 0, 0), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Left rotation: with length 5, rotation 2 and "abcde", the result is "cdeab".
            if (rotation > 0) {
                decodeStep = (decodeCounter + 19) % 128
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Copies back to front into a new array, so "abc" becomes "cba".
            if (reverse) {
                decodeCounter = (decodeStep + 125) % 128
                val reversed = CharArray(length)
                holder.index = 0
                while (true) {
                    var pos = holder.index
                    if (pos >= length) {
                        break
                    }
                    reversed[pos] = chars[length - pos - 1]
                    pos++
                    holder.index = pos
                }
                chars = reversed
            }
            // Subtracts shift, which is params[2], from each char code, so 'd' with shift 3
            // becomes 'a'.
            if (shift > 0) {
                decodeCounter = (decodeStep + 115) % 128
                holder.index = 0
                while (true) {
                    var pos = holder.index
                    if (pos >= length) {
                        break
                    }
                    decodeCounter = (decodeStep + 5) % 128
                    chars[pos] = chars[pos] - params[2]
                    pos++
                    holder.index = pos
                }
            }
            out[0] = String(chars)
        }

        /* Builds a reflective method name from the byte table */
        private fun methodName(base: Byte, offset: Short, count: Byte): String {
            val bytes = byteTable
            var value = 122 - base
            var pos = offset * 3 + 4
            val size = 1 - count * 3
            val out = ByteArray(size)
            var index = 0
            if (bytes == null) {
                value += pos
                pos++
            }
            while (true) {
                val next = index + 1
                out[index] = value.toByte()
                if (next == size) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                value = bytes!![pos] + value
                pos++
                index = next
            }
        }
    }
}
