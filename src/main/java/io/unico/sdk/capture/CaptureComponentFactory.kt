/*
 * Supplies a CaptureComponent when called as a zero-argument function. createComponent looks up a
 * CaptureDependency in ServiceRegistry and wraps it in DefaultCaptureComponent; if none is
 * registered, it builds a message and throws NotImplementedError. The message text comes from
 * decode, which copies a slice of the shared char table, passes each char through methods resolved
 * by MethodCache, then optionally rotates, reverses and shifts the slice. The companion's init
 * block fills encryptedBytes and chars and sets the counters before INSTANCE is built, and decode
 * and decodeName read that shared state. invoke updates two counters modulo 128 on each call.
 */
package io.unico.sdk.capture

import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Extending Lambda with arity 0 and implementing Function0 lets INSTANCE be passed wherever a ()
 * -> Any? is expected; invoke is the only entry point, and it returns whatever createComponent
 * produces.
 */
internal class CaptureComponentFactory : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // The counters stay in 0..127. With the values left by init (invokeTurn 29), the first
        // call sets invokeStep to 48.
        invokeStep = (invokeTurn + 19) % 128

        val component = createComponent()

        // Continuing the first call, next is 48 + 103 = 151, so invokeTurn becomes 23 and next is
        // odd.
        val next = invokeStep + 103
        invokeTurn = next % 128
        if (next % 2 == 0) {
            val unused = 68 / 0
        }

        return component
    }

    /**
     * Either returns a component backed by the registered dependency or throws; it never returns
     * null.
     */
    fun createComponent(): CaptureComponent {
        val service = ServiceRegistry.getService(CaptureDependency::class)
        // The cast relies on the registry returning an instance of the requested class.
        if (service != null) {
            return DefaultCaptureComponent(service as CaptureDependency)
        }
        val type = CaptureDependency::class.java
        // The builder receives text from androidx.core.graphics.a_2.y for the dependency class,
        // and that text is then joined with the decoded string.
        val builder = StringBuilder()
        androidx.core.graphics.a_2.y(type, builder)
        val params = intArrayOf()
        val out = arrayOfNulls<Any>(1)
        // decode writes its result into out[0] instead of returning it, so out must have at least
        // one slot.
        decode(params, true, "", out)
        // The cast holds because the last step of decode stores a String in out[0].
        val message = MessageFormatter.GeneralHelpers.appendInterned(out[0] as String, builder)
        throw NotImplementedError(message)
    }

    companion object {
        /**
         * Filled once by initEncryptedBytes and read by decodeName as a sequence of additive
         * deltas.
         */
        private var encryptedBytes: ByteArray? = null
        private var encryptedSeed = 0
        /**
         * The shared char table that decode slices. initChars sets it.
         */
        private var chars: CharArray? = null
        private var decodeStep = 0
        private var decodeTurn = 0
        /**
         * invokeStep and invokeTurn are updated only by invoke and this init block, always modulo
         * 128.
         */
        private var invokeStep = 0
        private var invokeTurn = 0

        @JvmField
        val INSTANCE: CaptureComponentFactory

        /**
         * The order matters. The data fields and counters must be set before INSTANCE is
         * constructed, and invokeTurn is recomputed afterwards from invokeStep.
         */
        init {
            initEncryptedBytes()
            decodeStep = 0
            decodeTurn = 1
            invokeStep = 0
            invokeTurn = 1
            initChars()
            INSTANCE = CaptureComponentFactory()
            // With invokeStep at 0, invokeTurn becomes (0 + 29) % 128 = 29.
            invokeTurn = (invokeStep + 29) % 128
        }

        // Decodes a string from the shared character table; the result is stored in out[0].
        private fun decode(
            params: IntArray,
            reverse: Boolean,
            mask: String?,
            out: Array<Any?>
        ) {
            // ISO-8859-1 maps each char to one byte, so maskBytes[i] lines up with result[i].
            val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)

            // The cursor holds the loop index shared by the mask loop, the reverse loop and the
            // shift loop, and it is what the reflective advance call receives.
            val cursor = DecodeCursor()

            // params is read as offset, length, shift and rotation, in that order, so it must have
            // at least four entries.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            // The table is translated into a fresh array, so the shared chars array itself is
            // never modified.
            var source: CharArray? = chars
            val intType = Int::class.javaPrimitiveType!!
            val zero: Byte = 0

            if (source != null) {
                // Both parity branches allocate an array of the same size, so the parity only
                // affects decodeStep.
                val turn = decodeTurn + 77
                decodeStep = turn % 128
                val count: Int
                val translated: CharArray
                if (turn % 2 != 0) {
                    count = source.size
                    translated = CharArray(count)
                } else {
                    count = source.size
                    translated = CharArray(count)
                }
                for (index in 0 until count) {
                    val original = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(original.code)
                        // MethodCache.load and its platform-derived arguments are used only on a
                        // cache miss. After the first load, the cached Method is reused.
                        var method = MethodCache.lookup(432053339)
                        if (method == null) {
                            val first = 1953 - (KeyEvent.getMaxKeyCode() shr 16)
                            val key = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                            val scale = TypedValue.complexToFloat(0)
                            val size = 38 - (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1)
                            method = MethodCache.load(
                                first, key, size, 782091634, false,
                                decodeName(zero.toShort(), zero.toShort(), zero.toInt()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a thrown exception in its cause, so the cause is
                        // rethrown when present; otherwise the original throwable is rethrown.
                        throw e.cause ?: e
                    }
                    translated[index] = value
                }
                source = translated
            }

            var result = CharArray(length)

            // System.arraycopy throws if offset + length exceeds the translated table's size.
            System.arraycopy(source, offset, result, 0, length)

            // In the mask path, each output char depends on the current char and on previous, the
            // char just written. Decoding is therefore chained and must run front to back.
            if (maskBytes != null) {
                val buffer = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = cursor.index
                    if (index >= length) {
                        // The filled buffer replaces result only after all length chars are
                        // processed.
                        result = buffer
                        break
                    }
                    // A mask byte of 1 selects the method cached under 1683182008. Any other byte
                    // selects the one under 1834798806.
                    if (maskBytes[index].toInt() == 1) {
                        // This updates decodeTurn from decodeStep, modulo 128, on each masked
                        // char.
                        val turn = decodeStep + 123
                        decodeTurn = turn % 128
                        if (turn % 2 == 0) {
                            val current = result[index]
                            val value = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = MethodCache.lookup(1683182008)
                                if (method == null) {
                                    val first = 3593 - (ViewConfiguration.getLongPressTimeout() shr 16)
                                    val key = View.combineMeasuredStates(0, 0).toChar()
                                    val scale = TypedValue.complexToFloat(0)
                                    val size = 55 - (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1)
                                    method = MethodCache.load(
                                        first, key, size, 1393428625, false,
                                        decodeName(zero.toShort(), (zero.toInt() or 0x38).toShort(), zero.toInt()),
                                        arrayOf<Class<*>>(intType, intType)
                                    )
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            buffer[index] = value
                            throw NullPointerException()
                        }
                        // This is the path taken when the sum at 140 is odd. It resolves the same
                        // method key as the even path, but derives the load arguments differently.
                        val current = result[index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = MethodCache.lookup(1683182008)
                            if (method == null) {
                                val first = MotionEvent.axisFromString("") + 3594
                                val key = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val size = 56 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)
                                method = MethodCache.load(
                                    first, key, size, 1393428625, false,
                                    decodeName(zero.toShort(), (zero.toInt() or 0x38).toShort(), zero.toInt()),
                                    arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        buffer[index] = value
                    } else {
                        val current = result[index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = MethodCache.lookup(1834798806)
                            if (method == null) {
                                val packed = ExpandableListView.getPackedPositionForGroup(0)
                                val first = 2261 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                                val key = (View.resolveSize(0, 0) + 26354).toChar()
                                val size = 84 - AndroidCharacter.getMirror('0').code
                                val one = (zero + 1).toByte()
                                method = MethodCache.load(
                                    first, key, size, 1510053887, false,
                                    decodeName(zero.toShort(), one.toShort(), (one - 1).toByte().toInt()),
                                    arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        buffer[index] = value
                    }
                    // previous is read before the cursor moves, so the next char is combined with
                    // the char just written at this index.
                    previous = buffer[cursor.index]
                    // Advances the cursor through a reflectively resolved method.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        // The advance call receives the cursor as both arguments. The loop's exit
                        // test at 135 depends on that call changing cursor.index.
                        var method = MethodCache.lookup(-889310967)
                        if (method == null) {
                            val first = 3846 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            val key = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                            val size = 56 - TextUtils.indexOf("", '0')
                            method = MethodCache.load(
                                first, key, size, -39622624, false,
                                decodeName(zero.toShort(), (zero.toInt() or 7).toShort(), zero.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // This rotates left by rotation. For example, with length 5 and rotation 2, split is
            // 3, so "abcde" becomes "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reversal runs after rotation, so "cdeab" would become "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (true) {
                    var index = cursor.index
                    if (index >= length) {
                        break
                    }
                    reversed[index] = result[length - index - 1]
                    index++
                    cursor.index = index
                }
                result = reversed
            }
            // The shift is applied last and subtracts params[2] from every char. For example, 'd'
            // with shift 3 becomes 'a'.
            if (shift > 0) {
                decodeStep = (decodeTurn + 71) % 128
                cursor.index = 0
                while (true) {
                    var index = cursor.index
                    if (index >= length) {
                        break
                    }
                    result[index] -= params[2]
                    index++
                    cursor.index = index
                }
            }

            // out[0] is assigned only here, after every enabled step has run.
            out[0] = String(result)
        }

        @JvmStatic
        fun initChars() {
            // With an empty table, the translation loop at 100 runs zero times.
            chars = charArrayOf()
        }

        // Builds a reflection member name from encryptedBytes.
        private fun decodeName(s: Short, s1: Short, i: Int): String {
            // Callers pass i = 0, so result has 1 - 0 = 1 byte and last is 0. The loop stores
            // value and returns on its first pass, before encryptedBytes is indexed.
            var value = s1 + 66
            val bytes = encryptedBytes
            val scaled = i * 4
            var position = 3 - s * 2
            // The array size is 1 - 4i, so i must not exceed 0.
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // position is folded into the starting value only when no byte table is set.
            if (bytes == null) {
                value = position + value
            }
            while (true) {
                index++
                result[index] = value.toByte()
                position++
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                // Each later byte is the previous value plus the next delta from encryptedBytes,
                // read from index 4 onward when s is 0.
                value += bytes!![position]
            }
        }

        @JvmStatic
        fun initEncryptedBytes() {
            // This runs first in the init block, before decodeName can be reached through decode.
            encryptedBytes = byteArrayOf()
            encryptedSeed = 121
        }
    }
}
