/*
 * AnalysisFrame pairs a request id with a TensorImage and exposes the id, the image and the
 * image's bitmap; equals and hashCode compare and combine both fields. Its companion holds integer
 * counters shared by every instance, which equals, hashCode, toString and the getters update as
 * they run. The private decode routine builds a string in stages from a char table: a reflected
 * per-character mapping, a copied slice, a mask-driven transform, rotation, reversal and offset
 * subtraction. toString calls decode twice to produce the text placed around the id and the image.
 */
package io.unico.internal

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import org.tensorflow.lite.support.image.TensorImage
import java.lang.reflect.Method

/**
 * Both constructor values are immutable and are the only per-instance state; everything else lives
 * in the companion and is shared.
 */
class AnalysisFrame(private val requestId: Long, private val image: TensorImage) {

    companion object {
        /**
         * Byte deltas that decodeName adds one by one to build a name; assigned by
         * initDecodeTables.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed: Int = 0

        /**
         * Runs when the companion is first initialised, so decodeTable has been assigned before
         * any decodeName call reads it.
         */
        init {
            initDecodeTables()
        }

        /**
         * Running values kept in the range 0..127 by the mod 128 steps in decode; each decode call
         * ends by setting slotA from slotB.
         */
        private var slotA: Int = 0
        private var slotB: Int = 1

        /**
         * Counters shared across all frames and kept in 0..127; the member methods and getters
         * rewrite them, but no returned value depends on them.
         */
        private var guardCounter: Int = 0
        private var guardIndex: Int = 1

        /**
         * Source characters for decode; it starts empty.
         */
        private var encTable: CharArray? = charArrayOf()

        /**
         * onOff enables reversal, intArr holds start, length, subtracted offset and rotation count
         * in that order, string supplies a per-character mask and the result is written to
         * ourNull[0] rather than returned.
         */
        private fun decode(
            onOff  : Boolean,
            intArr : IntArray,
            string : String?,
            ourNull: Array<Any?>
        ) {
            val first: Int = slotA + 33
            slotB = first % 128
            if (first % 2 == 0) {
                throw NullPointerException()
            }
            // When string is null, bytes stays null and the mask stage is skipped entirely.
            var bytes : ByteArray? = null
            if (string != null) {
                bytes = string.toByteArray(charset(""))
                slotB = (slotA + 59) % 128
            }
            // Holds the loop index for the mask stage, and decode passes it to a reflected method
            // as well.
            val listener = DecodeCursor()

            // intArr must hold at least four entries or these reads throw
            // ArrayIndexOutOfBoundsException.
            val start: Int = intArr[0]
            val end  : Int = intArr[1]
            val switch : Int = intArr[2]
            val trustThis: Int = intArr[3]

            var table: CharArray? = encTable
            // The primitive int class, used as the parameter type when resolving the reflected
            // methods below.
            val intType = Int::class.javaPrimitiveType

            // каждый символ таблицы проходит через метод, найденный рефлексией
            if (table != null) {
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val args = arrayOf<Any?>(table[i].code)
                    mapped[i] = try {
                        // A method is looked up by key first and resolved through MethodCache only
                        // when the lookup returns null.
                        var method: Any? = MethodCache.lookup(-1725199573)
                        if (method == null) {
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 53,
                                1737 - KeyEvent.getDeadChar(0, 0),
                                741244019,
                                false,
                                decodeName(b.toShort(), b1, (b1.toInt() or 0x1b).toShort()),
                                arrayOf<Class<*>?>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (ourThrowable: Throwable) {
                        // Method.invoke wraps exceptions from the target in
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // original error.
                        throw ourThrowable.cause ?: ourThrowable
                    }
                }
                table = mapped
            }
            var newTable = CharArray(end)
            // Copies end characters starting at start, so start + end must not exceed the table
            // length or arraycopy throws.
            System.arraycopy(table, start, newTable, 0, end)

            // маска выбирает для каждого символа одну из двух функций преобразования
            if (bytes != null) {
                val encoded = CharArray(end)
                listener.index = 0
                var previous: Char = '\u0000'
                while (true) {
                    val index = listener.index
                    if (index >= end) {
                        newTable = encoded
                        break
                    }
                    // A mask byte of exactly 1 picks one transform and any other value picks the
                    // other; both receive the current char and the previously produced char.
                    if (bytes[index] == 1.toByte()) {
                        slotB = (slotA + 119) % 128
                        val charEncoded = newTable[index]
                        encoded[index] = try {
                            val args = arrayOf<Any?>(charEncoded.code, previous.code)
                            var method: Any? = MethodCache.lookup(1518941513)
                            if (method == null) {
                                val b: Byte = 0
                                val b1: Byte = b
                                method = MethodCache.resolve(
                                    (MotionEvent.axisFromString("") + 1).toChar(),
                                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 34,
                                    2718 - Color.argb(0, 0, 0, 0),
                                    -275987951,
                                    false,
                                    decodeName(b.toShort(), b1, b1.toShort()),
                                    arrayOf<Class<*>?>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (ourThrowable: Throwable) {
                            throw ourThrowable.cause ?: ourThrowable
                        }
                    } else {
                        val charEncoded = newTable[index]
                        encoded[index] = try {
                            val args = arrayOf<Any?>(charEncoded.code, previous.code)
                            var method: Any? = MethodCache.lookup(-950230825)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    (7891 - View.resolveSize(0, 0)).toChar(),
                                    34 - TextUtils.indexOf("", "", 0, 0),
                                    184 - (android.os.Process.myTid() shr 22),
                                    1918457743,
                                    false,
                                    "",
                                    arrayOf<Class<*>?>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (ourThrowable: Throwable) {
                            throw ourThrowable.cause ?: ourThrowable
                        }
                    }
                    // The char just produced becomes previous for the next position, so each
                    // output depends on the one before it.
                    previous = encoded[listener.index]
                    try {
                        // The mask loop never increments listener.index itself; moving to the next
                        // position relies on this reflected call, which receives the listener as
                        // both arguments.
                        var method: Any? = MethodCache.lookup(-167498408)
                        if (method == null) {
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(
                                (44418 - Color.red(0)).toChar(),
                                35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                1029 - TextUtils.lastIndexOf("", '0', 0),
                                1124194816,
                                false,
                                decodeName(b.toShort(), b1, (b1 + 2).toByte().toShort()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, listener, listener)
                    } catch (ourThrowable: Throwable) {
                        throw ourThrowable.cause ?: ourThrowable
                    }
                }
            }

            // циклический сдвиг
            if (trustThis > 0) {
                val encoded = CharArray(end)
                System.arraycopy(newTable, 0, encoded, 0, end)
                val rest = end - trustThis
                System.arraycopy(encoded, 0, newTable, rest, trustThis)
                System.arraycopy(encoded, trustThis, newTable, 0, rest)
            }

            // разворот
            if (onOff) {
                val second: Int = slotA + 93
                slotB = second % 128
                val encoded: CharArray
                // The starting index depends on the parity of slotA + 93.
                if (second % 2 == 0) {
                    encoded = CharArray(end)
                    listener.index = 1
                } else {
                    encoded = CharArray(end)
                    listener.index = 0
                }
                while (true) {
                    val index = listener.index
                    if (index >= end) {
                        break
                    }
                    encoded[index] = newTable[end - index - 1]
                    listener.index = index + 1
                }
                newTable = encoded
            }

            // вычитание смещения из каждого символа
            if (switch > 0) {
                listener.index = 0
                while (true) {
                    val index = listener.index
                    if (index >= end) {
                        break
                    }
                    newTable[index] = newTable[index] - intArr[2]
                    listener.index = index + 1
                }
            }

            val rand = String(newTable)
            slotA = (slotB + 75) % 128
            ourNull[0] = rand
        }

        /**
         * Builds len * 2 + 1 bytes: the first is offset * 2 + 68, and each later byte adds
         * decodeTable[thisIndex] to the running value, starting at index seed * 4 + 4.
         */
        private fun decodeName(seed: Short, len: Byte, offset: Short): String {
            var value = offset * 2 + 68
            val length = len * 2
            val table = decodeTable
            var thisIndex = seed * 4 + 4
            val nameByte = ByteArray(length + 1)
            var position = -1
            if (table == null) {
                val next = thisIndex + 1
                value = thisIndex + value
                thisIndex = next
            }
            while (true) {
                position++
                nameByte[position] = value.toByte()
                // With len 0 the loop returns after writing only the starting value, without
                // reading the table.
                if (position == length) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string length equals
                    // the byte count.
                    return String(nameByte, Charsets.ISO_8859_1)
                }
                // Only the low 8 bits of the running sum are kept when it is stored through
                // toByte.
                value += table!![thisIndex]
                thisIndex++
            }
        }

        /**
         * JvmStatic also exposes this as a static method on AnalysisFrame for Java callers.
         */
        @JvmStatic
        fun initDecodeTables() {
            decodeTable = byteArrayOf()
            decodeSeed  = 138
        }
    }

    /**
     * Frames are equal only when both requestId and image are equal; the counter updates on the
     * mismatch paths do not affect the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AnalysisFrame) {
            guardIndex = (guardCounter + 43) % 128
            return false
        }
        if (requestId != other.requestId) {
            return false
        }
        if (image != other.image) {
            guardIndex = (guardCounter + 119) % 128
            return false
        }
        return true
    }

    /**
     * Returns the bitmap held by the wrapped TensorImage.
     */
    val bitmap: Bitmap
        get() {
            val counter = guardCounter + 77
            guardIndex = counter % 128
            if (counter % 2 == 0) {
                val bitmap: Bitmap = image.bitmap
                val crash = 67 / 0
                return bitmap
            }
            val bitmap: Bitmap = image.bitmap
            return bitmap
        }

    /**
     * Returns the same TensorImage instance the frame was built with.
     */
    val tensorImage: TensorImage
        get() {
            guardIndex = (guardCounter + 35) % 128
            val result = image
            guardCounter = (guardIndex + 27) % 128
            return result
        }

    override fun hashCode(): Int {
        guardCounter = (guardIndex + 91) % 128
        val id = requestId
        // Folds the 64-bit id into 32 bits: for id 2^32 + 2, id ushr 32 is 1, the xor is 2^32 + 3
        // and toInt gives 3, which is multiplied by 31 and added to the image hash.
        val result = image.hashCode() + (id xor (id ushr 32)).toInt() * 31
        val counter = guardIndex + 83
        guardCounter = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Returns the requestId passed to the constructor.
     */
    val frameId: Long
        get() {
            val second = guardIndex + 113
            var next = second % 128
            guardCounter = next
            if (second % 2 != 0) {
                throw NullPointerException()
            }
            val id = requestId
            next += 61
            guardIndex = next % 128
            if (next % 2 == 0) {
                val crash = 18 / 0
            }
            return id
        }

    override fun toString(): String {
        val prefix = arrayOfNulls<Any>(1)
        decode(true, intArrayOf(),
            "",
            prefix)
        // intern makes repeated calls share one String instance for each decoded piece.
        val head = (prefix[0] as String).intern()
        val id = requestId
        val separator = arrayOfNulls<Any>(1)
        decode(false, intArrayOf(), "", separator)
        // The result is the decoded head, the id, the decoded separator and the image's own
        // toString, joined in that order.
        val text = head + id + (separator[0] as String).intern() + image + ""
        val counter = guardIndex + 117
        guardCounter = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }
}
