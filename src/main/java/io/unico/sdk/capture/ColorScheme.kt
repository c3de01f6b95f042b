/*
 * Holds three colour ints and a text, compares and hashes by all four, and hands them out through
 * getters. The getters, hashCode, toString and some equals paths also step two companion counters
 * modulo 128, and label uses their parity to decide whether to throw, so its outcome depends on
 * earlier calls on any instance. toString builds its text from pieces made by decode. decode
 * passes chars through static transforms that it looks up by reflection, then slices, rotates,
 * reverses and shifts them. decodeName builds a string argument for that lookup from decodeTable,
 * which the companion init sets before first use.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.annotation.ColorInt
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

/**
 * Two schemes are equal exactly when all four constructor values match, and hashCode folds the
 * same four, so equal schemes share a hash.
 */
class ColorScheme constructor(
    @ColorInt private val primary: Int,
    @ColorInt private val secondary: Int,
    @ColorInt private val tertiary: Int,
    private val text: String
) {
    override fun equals(o: Any?): Boolean {
        // The identity shortcut and a primary mismatch are the only equals paths that write the
        // shared counters.
        if (this === o) {
            lastState = (nextState + 49) % 128
            return true
        }
        // A null or any non-ColorScheme argument returns false here, before any field is read.
        if (o !is ColorScheme) return false
        if (primary != o.primary) {
            lastState = (nextState + 85) % 128
            return false
        }
        if (secondary != o.secondary) return false
        if (tertiary != o.tertiary) return false
        return if (text != o.text) false else true
    }
    /**
     * Standard 31-multiplier fold: primary 1, secondary 2, tertiary 3 and text "a" (hash 97) give
     * ((1*31+2)*31+3)*31+97 = 31903; the counter writes never feed into the result.
     */
    override fun hashCode(): Int {
        nextState = (lastState + 105) % 128
        var result = primary
        result = 31 * result + secondary
        result = 31 * result + tertiary
        result = 31 * result + text.hashCode()
        nextState = (lastState + 95) % 128
        return result
    }

    /**
     * Each colour getter returns its field unchanged; only the counters move, and since they live
     * in the companion they move for every instance at once.
     */
    val primaryColor: Int get() {
        val previous = lastState
        val primaryColor = primary
        nextState = (previous + 91) % 128
        return primaryColor
    }

    val secondaryColor: Int get() {
        lastState = (nextState + 31) % 128
        val turn = lastState
        val secondaryColor = secondary
        nextState = (turn + 99) % 128
        return secondaryColor
    }

    val tertiaryColor: Int get() {
        nextState = (lastState + 7) % 128
        val turn = nextState
        val tertiaryColor = tertiary
        lastState = (turn + 19) % 128
        return tertiaryColor
    }

    val label: String get() {
        val turn = lastState + 123
        var next = turn % 128
        nextState = next
        // Throws NullPointerException when lastState is even, because even + 123 is odd, after
        // nextState is already written; with lastState 1 the turn is 124, text is returned and
        // lastState becomes (124 + 23) % 128 = 19.
        if (turn % 2 != 0) {
            throw NullPointerException()
        }
        val label = text
        next += 23
        lastState = next % 128
        return label
    }

    /**
     * Output alternates a decoded piece with each field in the order primary, secondary, tertiary,
     * text, and t.q gets the builder, text and ')' to finish it; each piece comes back through a
     * fresh one-slot array and is interned.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val first = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, "", first)
        val builder1 = builder.append((first[0] as String).intern()).append(primary)
        val second = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, "", second)
        val builder2 = builder1.append((second[0] as String).intern()).append(secondary)
        val third = arrayOfNulls<Any>(1)
        // A null mask makes decode skip its masked pass for this piece.
        decode(intArrayOf(), true, null, third)
        val builder3 = builder2.append((third[0] as String).intern()).append(tertiary)
        val fourth = arrayOfNulls<Any>(1)
        decode(intArrayOf(), true, "", fourth)
        val result = t.q(builder3.append((fourth[0] as String).intern()), text, ')')
        nextState = (lastState + 87) % 128
        return result
    }

    companion object {
        /**
         * Byte source for decodeName and for the lookup inputs in decode; it is assigned by
         * initDecodeTable from the companion init.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed = 0

        // Counters that also steer the branches taken while decoding.
        private var decodeCounter = 0
        private var decodeToggle = 1
        /**
         * Shared by every ColorScheme; each write is taken modulo 128 of a non-negative sum, so
         * both counters stay in 0..127.
         */
        private var nextState = 0
        private var lastState = 1
        /**
         * When non-null, decode maps every char of this array before taking its slice; the array
         * itself is never written.
         */
        private var encodedChars: CharArray? = charArrayOf()

        init {
            initDecodeTable()
        }

        // Decodes an encoded string literal and stores it in out[0].
        private fun decode(key: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
            // Mask bytes choose, per position, which of two transforms the masked pass applies; a
            // null mask skips that pass.
            val flags = mask?.toByteArray(charset(""))
            val cursor = DecodeCursor()
            // decode reads four key entries: slice start, slice length, shift amount and rotation
            // count.
            val start = key[0]
            val length = key[1]
            val shift = key[2]
            val rotation = key[3]
            var source = encodedChars
            val intType = Int::class.javaPrimitiveType
            if (source != null) {
                val size = source.size
                val decoded = CharArray(size)
                var i = 0
                while (i < size) {
                    // The parity of decodeCounter + 1 picks a branch, but both branches look up
                    // the same one-argument transform under the same cache key.
                    val turn = decodeCounter + 1
                    decodeToggle = turn % 128
                    if (turn % 2 == 0) {
                        val current = source[i]
                        val value = try {
                            // ReflectionCache.cached returns a Method already resolved for this
                            // key or null; on null, resolve gets inputs computed from platform
                            // calls on fixed arguments plus a string from decodeName.
                            var method: Any? = ReflectionCache.cached(432053339)
                            if (method == null) {
                                val id = 1953 - Drawable.resolveOpacity(0, 0)
                                val seed = TextUtils.getOffsetBefore("", 0).toChar()
                                val size2 = TextUtils.lastIndexOf("", '0') + 39
                                val tableByte = decodeTable!![1]
                                method = ReflectionCache.resolve(id, seed, size2, 782091634, false,
                                    decodeName(tableByte.toShort(), tableByte.toInt(), (tableByte.toInt() or 0x38).toByte().toInt()),
                                    arrayOf<Class<*>?>(intType))
                            }
                            (method as Method).invoke(null, current.code) as Char
                        } catch (e: Throwable) {
                            // Reflection wraps the target's exception, so rethrowing the cause
                            // surfaces the transform's own exception, with the wrapper as fallback
                            // when there is no cause.
                            throw e.cause ?: e
                        }
                        decoded[i] = value
                        i %= 0
                    } else {
                        val current = source[i]
                        val value = try {
                            var method: Any? = ReflectionCache.cached(432053339)
                            if (method == null) {
                                val id = 1952 - KeyEvent.getModifierMetaStateMask().toByte()
                                val seed = (-1 - TextUtils.indexOf("", '0')).toChar()
                                val size2 = ((Process.getThreadPriority(0) + 20) shr 6) + 38
                                val tableByte = decodeTable!![1]
                                method = ReflectionCache.resolve(id, seed, size2, 782091634, false,
                                    decodeName(tableByte.toShort(), tableByte.toInt(), (tableByte.toInt() or 0x38).toByte().toInt()),
                                    arrayOf<Class<*>?>(intType))
                            }
                            (method as Method).invoke(null, current.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[i] = value
                        i++
                    }
                }
                // The slice below comes from this transformed copy, while encodedChars keeps its
                // original contents.
                source = decoded
            }
            // Copies length chars from start onward; a range past the source end makes arraycopy
            // throw IndexOutOfBoundsException.
            var chars = CharArray(length)
            System.arraycopy(source, start, chars, 0, length)
            if (flags != null) {
                val result = CharArray(length)
                cursor.position = 0
                // Chaining seed: position 0 pairs with char 0, and each later position pairs with
                // the output just written before it.
                var previous = '\u0000'
                while (true) {
                    val index = cursor.position
                    if (index >= length) {
                        chars = result
                        break
                    }
                    val turn = (decodeCounter + 73) % 128
                    decodeToggle = turn
                    // Mask byte 1 selects one two-argument transform and any other byte value
                    // selects the other; both receive the current slice char and the previous
                    // output char.
                    if (flags[index].toInt() == 1) {
                        decodeCounter = (turn + 125) % 128
                        val current = chars[index]
                        val value = try {
                            var method: Any? = ReflectionCache.cached(1683182008)
                            if (method == null) {
                                val id = KeyEvent.normalizeMetaState(0) + 3593
                                val seed = TextUtils.indexOf("", "").toChar()
                                val size2 = 55 - TextUtils.getTrimmedLength("")
                                val tableByte = decodeTable!![1]
                                method = ReflectionCache.resolve(id, seed, size2, 1393428625, false,
                                    decodeName(tableByte.toShort(), tableByte.toInt(), tableByte.toInt()),
                                    arrayOf<Class<*>?>(intType, intType))
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[index] = value
                    } else {
                        val current = chars[index]
                        val value = try {
                            var method: Any? = ReflectionCache.cached(1834798806)
                            if (method == null) {
                                val id = Color.rgb(0, 0, 0) + 16779477
                                val seed = (26354 - Color.argb(0, 0, 0, 0)).toChar()
                                val size2 = 36 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                                val tableByte = decodeTable!![1]
                                method = ReflectionCache.resolve(id, seed, size2, 1510053887, false,
                                    decodeName(tableByte.toShort(), tableByte.toInt(), (tableByte.toInt() or 0x37).toByte().toInt()),
                                    arrayOf<Class<*>?>(intType, intType))
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[index] = value
                    }
                    // previous must be read before the cursor moves, since it indexes result at
                    // the position just filled.
                    previous = result[cursor.position]
                    try {
                        // Nothing else in this loop changes cursor.position, so the loop ends only
                        // if this reflected call, given the cursor as both arguments, moves it
                        // forward.
                        var method: Any? = ReflectionCache.cached(-889310967)
                        if (method == null) {
                            val id = 3846 - (ViewConfiguration.getPressedStateDuration() shr 16)
                            val seed = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            val size2 = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 57
                            val tableByte = decodeTable!![1]
                            method = ReflectionCache.resolve(id, seed, size2, -39622624, false,
                                decodeName(tableByte.toShort(), tableByte.toInt(), (tableByte.toInt() or 0x31).toByte().toInt()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates the slice left by rotation places; both branches snapshot chars first so
            // every move reads unmodified data.
            if (rotation > 0) {
                val turn = decodeToggle + 81
                decodeCounter = turn % 128
                if (turn % 2 != 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    System.arraycopy(copy, 0, chars, length - rotation, rotation)
                    System.arraycopy(copy, rotation, chars, 0, length ushr rotation)
                } else {
                    // Example with length 5, rotation 2 and abcde: copy[0..2) ab lands at 3..5 and
                    // copy[2..5) cde at 0..3, giving cdeab.
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val rest = length - rotation
                    System.arraycopy(copy, 0, chars, rest, rotation)
                    System.arraycopy(copy, rotation, chars, 0, rest)
                }
            }
            // Runs after rotation, so cdeab from the example above becomes baedc rather than a
            // rotation of edcba.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (true) {
                    val index = cursor.position
                    if (index >= length) {
                        break
                    }
                    reversed[index] = chars[length - index - 1]
                    cursor.position = index + 1
                }
                chars = reversed
            }
            // Subtracts key[2], the same value as shift, from every char; with shift 3 a d becomes
            // an a.
            if (shift > 0) {
                cursor.position = 0
                while (true) {
                    val index = cursor.position
                    if (index >= length) {
                        break
                    }
                    decodeCounter = (decodeToggle + 41) % 128
                    chars[index] = chars[index] - key[2]
                    cursor.position = index + 1
                }
            }
            // Callers read the result back from out[0] and cast it to String.
            out[0] = String(chars)
        }

        /**
         * Fills 1 - 4*count bytes: the first is 122 - base, and each later one is the previous
         * value minus the next table byte read from offset * 3 + 4 onward.
         */
        private fun decodeName(count: Short, offset: Int, base: Int): String {
            val scaled = count * 4
            val table = decodeTable
            var position = offset * 3 + 4
            var value = 122 - base
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index: Int
            // Without a table, the start value is lowered by the start position and reading begins
            // one byte later.
            if (table == null) {
                var next = position
                next++
                value = -position + value
                position = next
                index = 0
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                // Returns right after writing index last = -4 * count, so each slot of bytes is
                // written once.
                if (index == last) {
                    // High byte 0: each byte becomes the char with the same low 8 bits.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                val b = table!![position]
                position++
                value = -b + value
            }
        }

        /**
         * Runs from the companion init, so decodeTable and decodeSeed are set before decode or
         * decodeName can run; a later call resets both.
         */
        @JvmStatic
        fun initDecodeTable() {
            decodeTable = byteArrayOf()
            decodeSeed = 126
        }
    }
}
