/*
 * Holds a fixed pair of strings, returns each through an accessor, and builds equality, hashing
 * and a text form from them. Every public method also moves two shared counters in the companion,
 * flowState and flowNext, each kept in 0..127 by modulo 128, so their values depend on the order
 * of calls across all instances. toString gets its two fixed pieces of text at run time from
 * decodeString. decodeString turns slices of encodedChars into characters by calling methods found
 * through MethodLookup, with names rebuilt by decodeName from nameTable.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

/**
 * Both strings are fixed at construction, and equality and hashing read only them, never the
 * counters.
 */
class DecodedPair(private val head: String, private val tail: String) {
    fun headValue(): String {
        // With the initial flowNext of 1, flowState becomes (1+101)%128 = 102 and flowNext becomes
        // (102+99)%128 = 73.
        flowState = (flowNext + 101) % 128
        val value = head
        flowNext = (flowState + 99) % 128
        return value
    }

    fun tailValue(): String {
        // The parity of flowState+15 decides whether tail is returned; with flowState 102 the step
        // is 117, which is odd, so tail is returned and flowState becomes (117+7)%128 = 124.
        val step = flowState + 15
        var next = step % 128
        flowNext = next
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = tail
        next += 7
        flowState = next % 128
        return value
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // decodeString returns nothing and writes its text into element 0 of this one-slot array;
        // the cast on the next line relies on that slot being filled.
        val prefix = arrayOfNulls<Any>(1)
        decodeString(
            android.os.Process.myTid() shr 22,
            TextUtils.indexOf("", '0', 0, 0) + 25,
            View.resolveSizeAndState(0, 0, 0).toChar(),
            prefix
        )
        // intern() returns the canonical instance of the decoded prefix before head is appended.
        val withHead = builder.append((prefix[0] as String).intern()).append(head)
        val separator = arrayOfNulls<Any>(1)
        decodeString(
            View.combineMeasuredStates(0, 0) + 24,
            View.MeasureSpec.makeMeasureSpec(0, 0) + 13,
            (View.resolveSizeAndState(0, 0, 0) + 45175).toChar(),
            separator
        )
        val result = t.q(withHead.append((separator[0] as String).intern()), tail, ')')
        // The counter is updated only after the result is built, so a throw during decoding leaves
        // flowState unchanged.
        flowState = (flowNext + 87) % 128
        return result
    }

    companion object {
        /**
         * Byte deltas that decodeName subtracts in turn to rebuild method names.
         */
        private var nameTable: ByteArray? = null
        private var nameTableSize: Int = 0
        /**
         * Written by decodeString from decodeSeed at the start of each character and once more
         * when the text is finished.
         */
        private var decodeState: Int = 0
        private var decodeSeed: Int = 0
        private var flowState: Int = 0
        private var flowNext: Int = 0
        /**
         * Source characters for decodeString, which reads them at offset+index.
         */
        private lateinit var encodedChars: CharArray
        private var decodeKey: Long = 0L

        /**
         * initTables runs first so nameTable is non-null before any decodeName call dereferences
         * it with !!.
         */
        init {
            initTables()
            decodeState = 0
            decodeSeed = 1
            flowState = 0
            flowNext = 1
            encodedChars = charArrayOf()
            decodeKey = -6240826806284761674L
        }

        fun initTables() {
            nameTable = byteArrayOf()
            nameTableSize = 202
        }

        // Decodes [length] chars of [encodedChars] from [offset] through reflectively resolved helpers; the result goes to out[0].
        private fun decodeString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            // Method.invoke wraps exceptions thrown by the invoked method, so the catch below
            // rethrows the cause when there is one, and that original exception reaches the
            // caller.
            try {
                val cursor = DecodeCursor()
                val values = LongArray(length)
                // The loop never advances cursor.index itself; it ends only when the invoked step
                // method moves the cursor past length.
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    if (index >= length) {
                        break
                    }
                    decodeState = (decodeSeed + 111) % 128
                    val encoded = encodedChars[offset + index]
                    val charArgs = arrayOf<Any?>(encoded.code)
                    // Each helper method is looked up in the cache by a fixed id and resolved only
                    // on a miss.
                    var toLong: Any? = MethodLookup.cached(-1726319290)
                    if (toLong == null) {
                        val distance = PointF.length(0.0f, 0.0f)
                        val nameLength: Byte = 3
                        val nameStart: Byte = (nameLength - 3).toByte()
                        toLong = MethodLookup.resolve(
                            TextUtils.indexOf("", "", 0, 0) + 3903,
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            49 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1),
                            -1371067281,
                            false,
                            decodeName(nameLength, nameStart, nameStart.toInt()),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    // The receiver is null, so the resolved method must be static and take one
                    // Int.
                    val charValue = (toLong as Method).invoke(null, *charArgs) as Long

                    val position = cursor.index.toLong()
                    // The character value is combined with its position, decodeKey and the
                    // caller's key, so the same encoded character yields different output at
                    // different positions.
                    val mixArgs = arrayOf<Any?>(charValue, position, decodeKey, key.code)
                    var mix: Any? = MethodLookup.cached(483691620)
                    if (mix == null) {
                        val nameLength: Byte = 0
                        val longType = Long::class.java
                        mix = MethodLookup.resolve(
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 3803,
                            TextUtils.getTrimmedLength("").toChar(),
                            Color.red(0) + 43,
                            730453325,
                            false,
                            decodeName(nameLength, nameLength, nameLength.toInt()),
                            arrayOf<Class<*>>(longType, longType, longType, Int::class.java)
                        )
                    }
                    // index was read before the step call, so this slot matches the character just
                    // processed.
                    values[index] = (mix as Method).invoke(null, *mixArgs) as Long

                    val stepArgs = arrayOf<Any?>(cursor, cursor)
                    var step: Any? = MethodLookup.cached(1690502892)
                    if (step == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val idCode = (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 4297
                        val classCode = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        val nanosAgain = SystemClock.elapsedRealtimeNanos()
                        val sizeCode = (if (nanosAgain < 0L) -1 else if (nanosAgain == 0L) 0 else 1) + 81
                        // toByte() keeps only the low 8 bits of the table size.
                        val nameLength: Byte = nameTable!!.size.toByte()
                        val nameStart: Byte = (nameLength - 4).toByte()
                        step = MethodLookup.resolve(
                            idCode,
                            classCode,
                            sizeCode,
                            1402888133,
                            false,
                            decodeName(nameLength, nameStart, nameStart.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (step as Method).invoke(null, *stepArgs)
                }

                // Second pass: the cursor is reset and each stored Long is narrowed into a
                // character.
                val chars = CharArray(length)
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    if (index >= length) {
                        // out[0] is filled only on this path, so any exception leaves it null.
                        val result = String(chars)
                        decodeState = (decodeSeed + 39) % 128
                        out[0] = result
                        return
                    }
                    // toInt().toChar() keeps the low 16 bits of the Long.
                    chars[index] = values[index].toInt().toChar()
                    val stepArgs = arrayOf<Any?>(cursor, cursor)
                    var step: Any? = MethodLookup.cached(1690502892)
                    if (step == null) {
                        val idCode = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 4298
                        val classCode = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                        val distance = PointF.length(0.0f, 0.0f)
                        val sizeCode = (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 82
                        val nameLength: Byte = nameTable!!.size.toByte()
                        val nameStart: Byte = (nameLength - 4).toByte()
                        step = MethodLookup.resolve(
                            idCode,
                            classCode,
                            sizeCode,
                            1402888133,
                            false,
                            decodeName(nameLength, nameStart, nameStart.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (step as Method).invoke(null, *stepArgs)
                }
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Rebuilds a name from the byte deltas in [nameTable].
        private fun decodeName(first: Byte, start: Byte, count: Int): String {
            // The first byte is 116 minus first, and each later byte is the previous one minus the
            // next delta; reading starts at table index 4 - start*3 and produces count*3+1 bytes.
            val table = nameTable
            var position = 4 - start * 3
            val size = count * 3 + 1
            val result = ByteArray(size)
            var value: Int
            var delta: Int
            var written: Int
            // Without a table, the value and the first delta start from the position and the size.
            if (table == null) {
                value = position
                delta = size
                written = 0
            } else {
                value = 116 - first
                result[0] = value.toByte()
                written = 1
                if (written == size) {
                    // A count of 0 gives size 1, so only the first byte is returned.
                    return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                }
                delta = table[position].toInt()
            }
            while (true) {
                // For example, with start 0 and count 1, bytes 2 to 4 subtract table[4], table[5]
                // and table[6] in turn.
                value -= delta
                position++
                result[written] = value.toByte()
                written++
                if (written == size) {
                    break
                }
                delta = table!![position].toInt()
            }
            // Masking with 0xff maps negative bytes to characters 128..255 instead of
            // sign-extending them.
            return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
        }
    }

    override fun equals(other: Any?): Boolean {
        // The counters advance before the comparison, and an identity match takes one more parity
        // check before returning true.
        var state = flowState
        val step = state + 79
        flowNext = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        if (this === other) {
            state += 59
            flowNext = state % 128
            if (state % 2 == 0) {
                throw NullPointerException()
            }
            return true
        }
        // Otherwise equality means the same class and equal head and tail.
        if (other !is DecodedPair) return false
        if (head != other.head) return false
        return tail == other.tail
    }

    override fun hashCode(): Int {
        val step = flowState + 21
        flowNext = step % 128
        // An Int shift uses only its low five bits, so shr 105 shifts by 9. With flowState 124 the
        // step is 145, which is odd, so the hash is head.hashCode()*31 plus tail.hashCode().
        val hcCode = if (step % 2 == 0) head.hashCode() shr 105 else head.hashCode() * 31
        val result = tail.hashCode() + hcCode
        // flowNext is recomputed from flowState, so the value written two lines up is replaced.
        flowNext = (flowState + 83) % 128
        return result
    }
}
