/*
 * Holds one action string read from JSON by Gson, and gives it value equality, hashing and a text
 * form whose prefix is decrypted at runtime. Each public member also steps one of two mod-128
 * counters kept in the companion object, so that state is shared by all instances and calls, and
 * most members then test the parity of the new value. The companion decrypts text two characters
 * at a time over sixteen rounds. It mixes in stored key characters and calls helper methods from
 * MethodRegistry, which are looked up by numeric id and loaded on a cache miss.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.annotations.SerializedName

import java.lang.reflect.Method

class ActionMessage {
    /**
     * Gson fills this lateinit field from the JSON key named in the annotation, so reading it
     * before deserialization or assignment throws UninitializedPropertyAccessException.
     */
    @SerializedName("action")
    private lateinit var action: String

    /**
     * Adds 109 to stateMark and stores the sum mod 128 in stateBase. With the starting stateMark
     * of 1 the step is 110, which is even, so the value is returned; an odd step throws
     * NullPointerException instead.
     */
    fun getAction(): String {
        val mark = stateMark
        val value = action
        val step = mark + 109
        stateBase = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // For any fade duration below 65536 the shift yields 0, so the length is 27.
        val length = 27 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val prefix = decryptString("", length).intern()
        // The result is the decrypted prefix, then the action, then a closing parenthesis.
        val text = builder.append(prefix).append(action).append(')').toString()
        val step = stateBase + 21
        stateMark = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }

    /**
     * Steps stateBase by 65 into stateMark, then compares identity first and the action string
     * second.
     */
    override fun equals(other: Any?): Boolean {
        val step = stateBase + 65
        var mark = step % 128
        stateMark = mark
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        if (this === other) return true
        // For any other type it returns false after adding 109 to the local mark and storing that
        // sum mod 128 in stateBase.
        if (other !is ActionMessage) {
            mark += 109
            stateBase = mark % 128
            return false
        }

        if (action != other.action) {
            val next = stateBase + 123
            stateMark = next % 128
            return next % 2 == 0
        }

        return true
    }

    /**
     * The hash depends only on action, matching the field equals compares. The first write to
     * stateMark is overwritten by the second.
     */
    override fun hashCode(): Int {
        stateMark = (stateBase + 117) % 128
        val hash = action.hashCode()
        stateMark = (stateBase + 1) % 128
        return hash
    }

    companion object {
        // Low bits of this value are mixed into the decryption keys
        private const val KEY_MASK = -0x271e6daba1131f10L

        // Counters stepped by every member
        private var stateBase = 0
        private var stateMark = 1
        private var tableOffset = 0
        private var tableBytes: ByteArray? = null

        /**
         * Stepped inside decryptString; the parity of cycleIndex + 23 decides how each character
         * pair is loaded.
         */
        private var cycleIndex = 0
        private var cycleNext = 1
        /**
         * Each key is XORed with KEY_MASK as a Long and narrowed to Int and then Char, so only the
         * low 16 bits of that XOR reach the mixing.
         */
        private var charKeyA = 12068.toChar()
        private var charKeyB = 61693.toChar()
        private var charKeyC = 47975.toChar()
        private var charKeyD = 42476.toChar()

        /**
         * Runs on first access to the companion, so the table is set before any decoding can read
         * it.
         */
        init {
            initTables()
        }

        @JvmStatic
        fun initTables() {
            tableBytes = byteArrayOf()
            tableOffset = 22
        }

        // Builds the name of a reflectively loaded method from the table bytes
        @JvmStatic
        private fun decodeText(tableLength: Short, positionOffset: Int, operation: Int): String {
            // Each output byte is the previous value minus the next table byte, starting from 68
            // minus three times operation. The result is read as ISO-8859-1.
            var position = positionOffset * 3 + 4
            val doubled = tableLength * 2
            val table = tableBytes
            var current = 68 - operation * 3
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index: Int
            if (table == null) {
                var next = position
                next++
                current = -position + last
                position = next
                index = 0
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = current.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val value = table!![position]
                index++
                position++
                current = -value + current
            }
        }

        @JvmStatic
        private fun decryptString(s: String?, length: Int): String {
            // A null input fails here with NullPointerException.
            val bytesArray = s!!.toCharArray()
            val cursor = DecryptionCursor()
            val resultBuilder = CharArray(bytesArray.size)
            cursor.index = 0
            val resultDecrypt = CharArray(2)
            val intType = Int::class.javaPrimitiveType!!
            try {
                // The loop condition reads cursor.index, and inside the loop only the reflective
                // advance call below can change it.
                while (cursor.index < bytesArray.size) {
                    val count = cursor.index
                    val shift = cycleIndex + 23
                    cycleNext = shift % 128
                    var round: Int
                    if (shift % 2 == 0) {
                        resultDecrypt[1] = bytesArray[count]
                        resultDecrypt[1] = bytesArray[count]
                        round = 1
                    } else {
                        resultDecrypt[0] = bytesArray[count]
                        resultDecrypt[1] = bytesArray[count + 1]
                        round = 0
                    }
                    var xorFactor = 58224
                    // Sixteen rounds per pair; xorFactor starts at 58224 and drops by 40503 each
                    // round.
                    while (round < 16) {
                        cycleIndex = (cycleNext + 123) % 128
                        val high = resultDecrypt[1]
                        val low = resultDecrypt[0]
                        // Adds the round factor to the low character and XORs that with the low
                        // character shifted left by four plus a masked key.
                        val mixedLow = (low.code + xorFactor) xor
                                ((low.code shl 4) + (charKeyC.code.toLong() xor KEY_MASK).toInt().toChar().code)
                        val shiftedLow = low.code ushr 5
                        // The lookup is by id. On a miss the method is loaded with arguments
                        // derived from Android static calls, reduced to -1, 0 or 1 where a sign is
                        // taken.
                        var highMethod = MethodRegistry.getCached(32562426)
                        if (highMethod == null) {
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            highMethod = MethodRegistry.load(
                                (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 4819,
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 36,
                                917341651, false, decodeText(0, 0, 0),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        // Invoked statically with four ints; the returned Char becomes the new
                        // high half.
                        val newHigh = (highMethod as Method)
                            .invoke(null, high.code, mixedLow, shiftedLow, charKeyD.code) as Char
                        resultDecrypt[1] = newHigh
                        val lowPart = resultDecrypt[0]
                        // This half uses the updated high character, so the two halves must be
                        // computed in this order.
                        val mixedHigh = (newHigh.code + xorFactor) xor
                                ((newHigh.code shl 4) + (charKeyA.code.toLong() xor KEY_MASK).toInt().toChar().code)
                        val shiftedHigh = newHigh.code ushr 5
                        var lowMethod = MethodRegistry.getCached(32562426)
                        if (lowMethod == null) {
                            val scale = TypedValue.complexToFloat(0)
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            lowMethod = MethodRegistry.load(
                                4818 - (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1),
                                ((if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1).toChar(),
                                KeyEvent.getDeadChar(0, 0) + 36,
                                917341651, false, decodeText(0, 0, 0),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        val newLow = (lowMethod as Method)
                            .invoke(null, lowPart.code, mixedHigh, shiftedHigh, charKeyB.code) as Char
                        resultDecrypt[0] = newLow
                        xorFactor -= 40503
                        round++
                    }
                    // Stores the finished pair at the cursor position before the cursor is
                    // advanced.
                    val position = cursor.index
                    resultBuilder[position] = resultDecrypt[0]
                    resultBuilder[position + 1] = resultDecrypt[1]
                    // The same cursor object is passed as both arguments.
                    var advanceMethod = MethodRegistry.getCached(462203092)
                    if (advanceMethod == null) {
                        advanceMethod = MethodRegistry.load(
                            4151 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            Color.green(0).toChar(),
                            Color.rgb(0, 0, 0) + 16777260,
                            751956477, false, decodeText(0, 0, 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                }
            } catch (e: Throwable) {
                // Method.invoke wraps thrown exceptions in InvocationTargetException, so the cause
                // is rethrown to surface the original error.
                throw e.cause ?: e
            }
            // Only the first length characters of the output buffer form the result.
            return String(resultBuilder, 0, length)
        }
    }
}
