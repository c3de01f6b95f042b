/*
 * Holds an immutable label and value pair and exposes them through getters, equality, hashing and
 * a string form. Each member steps the static companion counters, whose constant parities fix
 * which branch runs. toString builds its text from two strings produced by decrypt. Decrypt runs a
 * 16-round transform on two-char blocks, using the four key chars and a four-int method found
 * through MethodCache. It then advances a BlockCursor through a second reflective method.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.compose.material3.d_2

import java.lang.reflect.Method

/**
 * Equality and hashing use both label and value.
 */
class ProjectTag(
    label: String,
    value: Any,
) {
    private val tagLabel: String = label
    private val tagValue: Any = value

    val label: String
        get() {
            // flowParity is odd, so i is even and i1 is odd; the throw below is skipped while the
            // parities hold.
            val i = (flowParity + 35) % 128
            flowCounter = i
            val result = tagLabel
            val i1 = i + 11
            flowParity = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

    val value: Any
        get() {
            // flowCounter is even, so i is odd and the stored value is returned.
            val i = flowCounter + 85
            flowParity = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            return tagValue
        }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        init {
            initNameTable()
        }

        // Counters that drive the branch conditions; their parity never changes.
        private var decryptCounter = 0
        private var decryptParity = 1
        private var flowCounter = 0
        private var flowParity = 1

        /**
         * The mask keys are xored with a fixed constant and cut to a char before mixing. The round
         * keys go to the reflective method as ints.
         */
        private var rightMaskKey = '\u787c'
        private var rightRoundKey = '\u95c5'
        private var leftMaskKey = '\ue431'
        private var leftRoundKey = '\u6e50'

        // Decodes a string constant two chars at a time over 16 rounds; the result is put into out[0].
        private fun decrypt(encoded: String?, length: Int, out: Array<Any?>) {
            // Only decryptParity is written in this class, so decryptCounter stays at its even
            // start. That makes i2 odd, and the throw is skipped.
            var counter = decryptCounter
            val i2 = counter + 105
            decryptParity = i2 % 128
            if (i2 % 2 == 0) {
                throw NullPointerException()
            }
            // A null input fails the cast and throws.
            val chars = (if (encoded != null) {
                counter += 21
                decryptParity = counter % 128
                encoded.toCharArray()
            } else {
                null
            }) as CharArray
            val cursor = BlockCursor()
            val result = CharArray(chars.size)
            cursor.position = 0
            val block = CharArray(2)
            val intType = Int::class.java
            // Each step reads chars[start + 1], so the input length must be even. The position
            // moves only through the reflective call at the end of the step.
            while (cursor.position < chars.size) {
                val start = cursor.position
                block[0] = chars[start]
                block[1] = chars[start + 1]
                // sum starts at 58224 and drops by 40503 after every round. Round 0 uses 58224,
                // round 1 uses 17721 and round 2 uses -22782.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The mixed value is (left + sum) xor ((left shl 4) + low 16 bits of the
                    // masked key). It goes to the reflective method with left ushr 5 and the round
                    // key, and the char result replaces block[1].
                    val mixed = (left.code + sum) xor
                            ((left.code shl 4) + (leftMaskKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val roundKey = leftRoundKey
                    val decodedRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = roundKey.code
                        args[2] = shifted
                        args[1] = mixed
                        args[0] = right.code
                        var method = MethodCache.cached(32562426)
                        if (method == null) {
                            val id = 4818 - ExpandableListView.getPackedPositionType(0L)
                            val tag = KeyEvent.getDeadChar(0, 0).toChar()
                            val size = TextUtils.indexOf("", "", 0, 0) + 36
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(id, tag, size, 917341651, false,
                                decodeName(b.toInt(), b1, (b1 - 1).toByte().toShort()),
                                arrayOf<Class<*>>(intType, intType, intType, intType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new right half is stored before the other half-round, so the mixing
                    // below uses it.
                    block[1] = decodedRight
                    val leftChar = block[0]
                    // Same mixing, now on the new right half with rightMaskKey, producing the
                    // replacement for block[0].
                    val mixed1 = (decodedRight.code + sum) xor
                            ((decodedRight.code shl 4) + (rightMaskKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shifted1 = decodedRight.code ushr 5
                    val roundKey1 = rightRoundKey
                    val decodedLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = roundKey1.code
                        args[2] = shifted1
                        args[1] = mixed1
                        args[0] = leftChar.code
                        var method = MethodCache.cached(32562426)
                        if (method == null) {
                            val id = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 4818
                            val tag = (TextUtils.lastIndexOf("", '0') + 1).toChar()
                            val size = 36 - (Process.myTid() shr 22)
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(id, tag, size, 917341651, false,
                                decodeName(b.toInt(), b1, (b1 - 1).toByte().toShort()),
                                arrayOf<Class<*>>(intType, intType, intType, intType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = decodedLeft
                    sum -= 40503
                }
                val position = cursor.position
                // Both decoded chars are written at the block's start position before the cursor
                // moves.
                result[position] = block[0]
                result[position + 1] = block[1]
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = MethodCache.cached(462203092)
                    if (method == null) {
                        val id = 4199 - AndroidCharacter.getMirror('0').code
                        val tag = (TextUtils.lastIndexOf("", '0') + 1).toChar()
                        val size = 44 - ExpandableListView.getPackedPositionType(0L)
                        // With nameSeed 141, b is 1 and b1 is 0, so decodeName gets offset 0 and
                        // builds a one-byte name.
                        val b = (nameSeed and 3).toByte()
                        val b1 = (b - 1).toByte()
                        method = MethodCache.resolve(id, tag, size, 751956477, false,
                            decodeName(b.toInt(), b1, (b1 - 1).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length trims the output. It must lie between 0 and the input size, or the String
            // constructor throws IndexOutOfBoundsException.
            out[0] = String(result, 0, length)
        }

        // Builds a short member name from the name table.
        private fun decodeName(index: Int, offset: Byte, start: Short): String {
            // length is 1 - 2*offset. Every caller passes offset 0, so one byte is written and the
            // table is not read.
            var position = start + 4
            var current = 68 - index * 3
            val length = 1 - offset * 2
            val table = nameBytes
            val bytes = ByteArray(length)
            var i = 0
            // Without a table, the first byte is taken from position plus length instead of the
            // index formula.
            if (table == null) {
                current = position + length
            }
            while (true) {
                bytes[i] = current.toByte()
                position++
                if (++i == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Later bytes add table entries cumulatively, so the table needs indexes up to
                // start + length + 3.
                current += table!![position]
            }
        }

        /**
         * Runs from the companion init block after the nameBytes and nameSeed initializers;
         * nameSeed feeds the name lookup in decrypt.
         */
        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 141
        }
    }

    override fun equals(other: Any?): Boolean {
        val counter = flowCounter
        // flowCounter is even, so i is odd and flowParity stays odd; the identity check only runs
        // after this step.
        val i = counter + 73
        flowParity = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        if (this === other) return true
        if (other !is ProjectTag) {
            // counter is even, so flowParity stays odd.
            flowParity = (counter + 21) % 128
            return false
        }

        if (tagLabel != other.tagLabel) {
            // flowParity is odd, so i1 is even and a label mismatch returns false.
            val i1 = flowParity + 47
            flowCounter = i1 % 128
            return i1 % 2 != 0
        }
        // The values are compared with the value's own equals.
        if (tagValue != other.tagValue) return false
        return true
    }

    override fun hashCode(): Int {
        // flowParity is odd, so i is even and the 31-multiplier hash below is used. For a label
        // hash of 2 and a value hash of 5, the result is 67.
        val i = flowParity + 123
        flowCounter = i % 128
        if (i % 2 != 0) {
            return (tagLabel.hashCode() ushr 15) / tagValue.hashCode()
        }
        val result = tagLabel.hashCode() * 31
        return tagValue.hashCode() + result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // The two decoded fragments surround tagLabel. The second is followed by tagValue and ')'
        // through d_2.m, whose return is the result.
        val length = 16 - View.getDefaultSize(0, 0)
        val out = arrayOfNulls<Any>(1)
        decrypt("", length, out)
        val builder1 = builder.append((out[0] as String).intern()).append(tagLabel)
        val length1 = Color.argb(0, 0, 0, 0) + 7
        val out1 = arrayOfNulls<Any>(1)
        decrypt("", length1, out1)
        val s = d_2.m(builder1.append((out1[0] as String).intern()), tagValue, ')')
        // flowCounter is even, so i2 is odd and no exception is thrown.
        val i2 = flowCounter + 83
        flowParity = i2 % 128
        if (i2 % 2 == 0) {
            throw NullPointerException()
        }
        return s
    }
}
