/*
 * Holds a pair of strings, a base64 value and an encrypted value, and gives them data-class style
 * members: property getters, destructuring through component1 and component2, copy, equals,
 * hashCode and toString. Most members also step two counters kept in the companion object,
 * flowCounter and flowState, by adding a constant and reducing modulo 128. Because these counters
 * are static, every instance writes the same pair. toString builds its text from two pieces
 * produced by decrypt. decrypt loads helper methods through ReflectionCache and gets their names
 * from decodeName.
 */
package com.privora.acessobio_android.services.dto

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration

import io.unico.sdk.capture.ReflectionCache

import java.lang.reflect.Method

class ResultCamera(
    base64: String,
    encrypted: String
) {
    /**
     * Backing field for base64. Members inside the class read it directly rather than through the
     * public getter, so they skip the counter steps that the getter performs.
     */
    private val base64Value: String = base64
    private val encryptedValue: String = encrypted

    val base64: String
        get() {
            // Example: with flowCounter 0, next is 27 and flowState becomes 27. Adding 75 gives
            // 102, which becomes flowCounter, and the stored value is returned unchanged.
            val next = flowCounter + 27
            var state = next % 128
            flowState = state
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            val value = base64Value
            state += 75
            flowCounter = state % 128
            return value
        }

    val encrypted: String
        get() {
            // Example: with flowCounter 0, next is 49 and flowState becomes 49. Adding 115 gives
            // 164, so flowCounter becomes 36.
            val next = flowCounter + 49
            var state = next % 128
            flowState = state
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            val value = encryptedValue
            state += 115
            flowCounter = state % 128
            return value
        }

    /**
     * Supports destructuring: `val (b, e) = result` calls component1 and then component2. It
     * returns base64Value and sets flowCounter from flowState plus 61, so a flowState of 1 gives
     * 62.
     */
    operator fun component1(): String {
        val state = flowState
        val value = base64Value
        flowCounter = (state + 61) % 128
        return value
    }

    operator fun component2(): String {
        // Steps flowCounter and then flowState in sequence. From flowState 1, flowCounter becomes
        // 100 and flowState becomes (100 + 113) % 128 = 85.
        val state = (flowState + 99) % 128
        flowCounter = state
        val value = encryptedValue
        flowState = (state + 113) % 128
        return value
    }

    /**
     * The defaults come from the backing fields, so copy() with no arguments gives an equal but
     * distinct instance. Either field can be replaced by name.
     */
    fun copy(
        base64: String = this.base64Value,
        encrypted: String = this.encryptedValue
    ): ResultCamera {
        val resultCamera = ResultCamera(base64, encrypted)
        // The new instance shares the same companion counters, and this step runs after it is
        // constructed.
        flowCounter = (flowState + 97) % 128
        return resultCamera
    }

    companion object {
        // Byte table and seed used to rebuild the names of reflectively loaded methods
        private var nameTable: ByteArray? = null
        /**
         * decrypt masks nameSeed with 1, 2 or 3 to form the seed and length arguments it passes to
         * decodeName.
         */
        private var nameSeed: Int = 0

        /**
         * This block must stay below the nameTable and nameSeed declarations. Kotlin runs property
         * initializers and init blocks in textual order, so a declaration placed after it would
         * reset the values set here.
         */
        init {
            initNameTable()
        }

        /**
         * decrypt reads decodeCounter and writes decodeState from it.
         */
        private var decodeCounter: Int = 0
        private var decodeState: Int = 1
        private var flowCounter: Int = 0
        private var flowState: Int = 1
        /**
         * decrypt XORs each of these three masks with one shared 64-bit constant, narrowing each
         * result to its own width (Long, Int or Char). It then folds all three into every output
         * character.
         */
        private val maskLong: Long = 6905210535238000237L
        private val maskInt: Int = 2082823789
        private val maskChar: Char = '\u42c0'

        @JvmStatic
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 47
        }

        // Decodes an obfuscated string literal and stores it in result[0].
        @JvmStatic
        private fun decrypt(
            input: String?,
            key: String?,
            keyMask: Char,
            tableOffset: Int,
            table: String?,
            result: Array<Any?>
        ) {
            // table, key and input are each turned into char arrays only when non-null. The later
            // !! dereferences mean all three must be non-null.
            val tableChars: CharArray? = if (table != null) {
                decodeState = (decodeCounter + 97) % 128
                table.toCharArray()
            } else {
                null
            }
            val keyChars: CharArray? = key?.toCharArray()
            val inputChars: CharArray? = if (input != null) {
                val chars = input.toCharArray()
                decodeState = (decodeCounter + 97) % 128
                chars
            } else {
                null
            }
            // The Error object carries the loop state shared with the reflected helpers. index is
            // the current position, and value is read after the helpers run and becomes the next
            // key character.
            val error = io.unico.sdk.capture.Error()
            // Works on copies, so the caller's strings stay unchanged. The first key char is XORed
            // with keyMask and the third table char is shifted by tableOffset, so the table needs
            // at least three characters. The key is indexed by error.index % 4, so it needs
            // min(input length, 4) characters.
            val keyCopy = CharArray(keyChars!!.size)
            val tableCopy = CharArray(tableChars!!.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + tableOffset).toChar()
            val output = CharArray(inputChars!!.size)
            error.index = 0
            while (error.index < inputChars.size) {
                try {
                    // Each helper is looked up in ReflectionCache by its id. Only on a miss is it
                    // loaded, using arguments built from platform calls and a name from
                    // decodeName; later passes reuse the cached Method.
                    var indexMethod = ReflectionCache.findCached(1350754391)
                    if (indexMethod == null) {
                        val complexFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val nameByte = (nameSeed and 2).toByte()
                        val nameLength = (nameByte - 2).toByte()
                        indexMethod = ReflectionCache.load(
                            (ViewConfiguration.getTapTimeout() shr 16) + 3952,
                            (Process.getGidForName("") + 1).toChar(),
                            (if (complexFraction > 0.0f) 1 else if (complexFraction == 0.0f) 0 else -1) + 42,
                            1742715262,
                            false,
                            decodeName(nameByte.toShort(), nameLength.toInt(), nameLength.toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    // tableIndex picks the table character to combine with key material. keyIndex,
                    // from the second helper, picks the key and table slots that are overwritten
                    // at the end of the pass.
                    val tableIndex = (indexMethod as Method).invoke(null, error) as Int

                    var keyIndexMethod = ReflectionCache.findCached(-310638235)
                    if (keyIndexMethod == null) {
                        val nameByte: Byte = 0
                        keyIndexMethod = ReflectionCache.load(
                            3903 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            TextUtils.getCapsMode("", 0, 0).toChar(),
                            49 - View.resolveSize(0, 0),
                            -635350964,
                            false,
                            decodeName(nameByte.toShort(), nameByte.toInt(), nameByte.toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val keyIndex = (keyIndexMethod as Method).invoke(null, error) as Int

                    // The helper receives error, the scaled key char and the table char. Its
                    // effect shows only through error.value, which is read afterwards.
                    val keyProduct = keyCopy[error.index % 4].code * 32718
                    val tableChar = tableCopy[tableIndex]
                    var mixMethod = ReflectionCache.findCached(468741255)
                    if (mixMethod == null) {
                        val nameByte = (nameSeed and 3).toByte()
                        val nameLength = (nameByte - 3).toByte()
                        mixMethod = ReflectionCache.load(
                            ImageFormat.getBitsPerPixel(0) + 3165,
                            (View.getDefaultSize(0, 0) + 25757).toChar(),
                            SystemClock.elapsedRealtime().compareTo(0L) + 101,
                            749548974,
                            false,
                            decodeName(nameByte.toShort(), nameLength.toInt(), nameLength.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (mixMethod as Method).invoke(null, error, keyProduct, tableChar.code)

                    val keyProduct2 = keyCopy[keyIndex].code * 32718
                    val tableChar2 = tableCopy[tableIndex]
                    var charMethod = ReflectionCache.findCached(-894969560)
                    if (charMethod == null) {
                        val nameByte = (nameSeed and 1).toByte()
                        val nameLength = (nameByte - 1).toByte()
                        charMethod = ReflectionCache.load(
                            (ViewConfiguration.getTapTimeout() shr 16) + 3846,
                            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                            (Process.myTid() shr 22) + 57,
                            -33914879,
                            false,
                            decodeName(nameByte.toShort(), nameLength.toInt(), nameLength.toInt()),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    // The returned Char replaces tableCopy[keyIndex], so the table changes as
                    // decoding proceeds and each output char depends on every earlier pass.
                    val mixedChar = (charMethod as Method).invoke(null, keyProduct2, tableChar2.code) as Char

                    tableCopy[keyIndex] = mixedChar
                    val current = error.value
                    keyCopy[keyIndex] = current
                    val position = error.index
                    // Each output char is error.value XOR the input char XOR the three masked
                    // constants, truncated to 16 bits by toInt().toChar().
                    output[position] = (current.code.toLong() xor
                            inputChars[position].code.toLong() xor
                            (maskLong xor 0x5fd43c657c255e6dL) xor
                            (maskInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                            (maskChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
                            ).toInt().toChar()
                    // Writes the next position back to error so the helpers see it on the
                    // following pass.
                    error.index = position + 1
                } catch (thrown: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing its cause surfaces the helper's own exception, and any Throwable
                    // without a cause is rethrown as is.
                    throw thrown.cause ?: thrown
                }
            }
            val text = String(output)
            val next = decodeCounter + 81
            decodeState = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            // The text goes back through the caller's array slot, so callers pass a one-element
            // array and read index 0.
            result[0] = text
        }

        @JvmStatic
        private fun decodeName(seed: Short, length: Int, start: Int): String {
            val table = nameTable
            var position = 3 - start * 4
            var current = seed + 103
            val size = length * 3 + 1
            val bytes = ByteArray(size)
            var written = 0
            // When nameTable is null, current becomes size + position. The loop still indexes the
            // table with !!, so any size above 1 needs a table.
            if (table == null) {
                current = size + position
            }
            while (true) {
                position++
                bytes[written] = current.toByte()
                // The loop returns as soon as written reaches size, so bytes is filled exactly.
                // ISO-8859-1 maps each byte to one char.
                if (++written == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                current += table!![position]
            }
        }
    }

    /**
     * Equality compares both backing strings by content, after an identity check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val next = flowState + 21
            flowCounter = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return true
        }
        // Any other type, including null, is never equal.
        if (other !is ResultCamera) {
            return false
        }
        if (base64Value != other.base64Value) {
            flowState = (flowCounter + 17) % 128
            return false
        }
        return encryptedValue == other.encryptedValue
    }

    /**
     * When flowState + 61 is even, the result is 31 * base64Value.hashCode() +
     * encryptedValue.hashCode(), the usual data-class combination. For example, flowState 1 gives
     * next 62, so flowCounter becomes 62 and that branch is taken.
     */
    override fun hashCode(): Int {
        val next = flowState + 61
        flowCounter = next % 128
        if (next % 2 != 0) {
            return (base64Value.hashCode() ushr 62) - encryptedValue.hashCode()
        }
        val base64Hash = base64Value.hashCode() * 31
        return encryptedValue.hashCode() + base64Hash
    }

    override fun toString(): String {
        // The result is a decoded prefix, base64Value, a decoded separator, encryptedValue and
        // ')'. The mask and offset passed to decrypt are computed from platform calls just before
        // each call.
        val stringBuilder = StringBuilder()
        val threadTime = SystemClock.currentThreadTimeMillis()
        val firstMask = (1 - threadTime.compareTo(-1L)).toChar()
        val pointLength = PointF.length(0.0f, 0.0f)
        val firstOffset = if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1
        val objectArray = arrayOfNulls<Any>(1)
        decrypt("", "", firstMask, firstOffset, "\u0000\u0000\u0000\u0000", objectArray)
        // The decoded piece is interned, so repeated calls reuse one String instance for it.
        val builder = stringBuilder.append((objectArray[0] as String).intern()).append(base64Value)
        val secondMask = Color.green(0).toChar()
        val secondOffset = ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1
        val objectArray2 = arrayOfNulls<Any>(1)
        decrypt("", "", secondMask, secondOffset, "\u0000\u0000\u0000\u0000", objectArray2)
        val text = builder.append((objectArray2[0] as String).intern())
            .append(encryptedValue)
            .append(')')
            .toString()
        // The counter step runs after the text is built, so it does not affect the returned
        // string.
        flowCounter = (flowState + 99) % 128
        return text
    }
}
