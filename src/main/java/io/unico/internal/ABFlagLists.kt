/*
 * Holds two lists of ABFlags, read from the JSON keys "positive" and "negative" through
 * ABFlagListAdapter, and gives value equality, hashing and a text form over them. toString builds
 * its text from two labels produced at runtime by the companion's character cipher. decode walks
 * its data one char at a time. At each position it runs three steps, found by reflection through
 * MethodCache, on a shared DecodeState, and xors the char with masks set in the static
 * initializer. decodeName builds the method names handed to MethodCache.resolve from the nameBytes
 * table, and the companion init fills that table through initTables before anything else runs.
 */
package io.unico.internal

import android.graphics.Color
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

internal class ABFlagLists {

    /**
     * Gson writes this field directly, so the private setter needs no caller. Reading either list
     * before parsing has set it throws UninitializedPropertyAccessException, and that includes
     * calls to equals, hashCode and toString.
     */
    @SerializedName("positive")
    @JsonAdapter(ABFlagListAdapter::class)
    lateinit var positives: List<ABFlags>
        private set

    /**
     * Same rules as positives: set only by deserialization through ABFlagListAdapter, and required
     * before any member reads it.
     */
    @SerializedName("negative")
    @JsonAdapter(ABFlagListAdapter::class)
    lateinit var negatives: List<ABFlags>
        private set

    /**
     * Compares both lists by value, using the same two fields as hashCode, so objects that are
     * equal hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other /* smart cast */ !is ABFlagLists) return false

        if (positives != other.positives) return false
        if (negatives != other.negatives) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes with the usual 31 multiplier; for example, hashes 1 and 2 give
        // 31 * 1 + 2 = 33.
        var result = positives.hashCode()
        result = 31 * result + negatives.hashCode()
        return result
    }

    override fun toString(): String {
        // The result is the first label, then positives, then the second label, then negatives,
        // and finally ')'. Each label comes back from decode through a one-slot array and is
        // interned.
        val builder = StringBuilder()
        val mode = View.MeasureSpec.getMode(0)
        val seed = View.combineMeasuredStates(0, 0).toChar()
        val first = arrayOfNulls<Any>(1)
        decode(mode, "\u0000\u0000\u0000\u0000", seed, "", "", first)
        val withPositives = builder.append((first[0] as String).intern()).append(positives)
        // The shift for the second label is a constant minus the caps-mode result for an empty
        // string.
        val shift = -749067273 - TextUtils.getCapsMode("", 0, 0)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The seed is 1 minus the sign of the scroll friction, so a positive friction gives 0,
        // zero gives 1 and a negative friction gives 2.
        val secondSeed = (1 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1)).toChar()
        val second = arrayOfNulls<Any>(1)
        decode(shift, "\u0000\u0000\u0000\u0000", secondSeed, "", "", second)
        return withPositives.append((second[0] as String).intern()).append(negatives).append(')').toString()
    }

    companion object {
        /**
         * Table read by decodeName; it is null until initTables runs.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var longMask = 0L
        private var intMask = 0
        private var charMask = '\u0000'

        /**
         * initTables fills nameBytes and nameSeed first, and then the three masks that decode uses
         * to unmask every char are assigned.
         */
        init {
            initTables()
            longMask = -6856958547573502210L
            intMask = 956831315
            charMask = '\u8efe'
        }

        // Decodes an obfuscated string; the cipher steps are looked up reflectively.
        private fun decode(shift: Int, table: String, seed: Char, data: String, key: String, out: Array<Any?>) {
            // Copies the key and table into fresh arrays, so the caller's strings stay untouched.
            // It then mixes seed into key char 0 and shift into table char 2. For each data
            // position it gets two indexes, runs a mixing step and writes the results back into
            // the table and key. The data char is xored with state.current and the masks, and the
            // finished string goes into out[0].
            val keySource = key.toCharArray()
            val dataChars = data.toCharArray()
            val tableSource = table.toCharArray()
            val state = DecodeState()
            val keyLength = keySource.size
            val keyChars = CharArray(keyLength)
            val tableLength = tableSource.size
            val tableChars = CharArray(tableLength)
            System.arraycopy(keySource, 0, keyChars, 0, keyLength)
            System.arraycopy(tableSource, 0, tableChars, 0, tableLength)
            keyChars[0] = (keyChars[0].code xor seed.code).toChar()
            // shift is cut to its low 16 bits by toChar before it is added, so the table needs at
            // least three chars.
            tableChars[2] = (tableChars[2].code + shift.toChar().code).toChar()
            val dataLength = dataChars.size
            val result = CharArray(dataLength)
            state.position = 0
            while (state.position < dataLength) {
                // Each step looks its method up by id in MethodCache and resolves it by a decoded
                // name only on a miss, so later positions reuse the cached Method.
                val firstIndex = try {
                    var method = MethodCache.lookup(512588608)
                    if (method == null) {
                        method = MethodCache.resolve(
                            View.resolveSize(0, 0).toChar(),
                            16777251 + Color.rgb(0, 0, 0),
                            593 - (ViewConfiguration.getScrollBarSize() shr 8),
                            -1417114600,
                            false,
                            decodeName(0, 0, nameBytes!!.size.toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions in InvocationTargetException; rethrowing the
                    // cause lets callers see the original error.
                    throw e.cause ?: e
                }
                val secondIndex = try {
                    var method = MethodCache.lookup(612250520)
                    if (method == null) {
                        method = MethodCache.resolve(
                            (39818 - TextUtils.indexOf("", "", 0)).toChar(),
                            View.MeasureSpec.getMode(0) + 37,
                            1262 - TextUtils.getCapsMode("", 0, 0),
                            -1854159680,
                            false,
                            decodeName(0, 0, 3),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key is indexed with position % 4, so once the data reaches four chars the
                // key needs at least four.
                val keyProduct = keyChars[state.position % 4].code * 32718
                val tableValue = tableChars[firstIndex]
                try {
                    var method = MethodCache.lookup(617796753)
                    if (method == null) {
                        method = MethodCache.resolve(
                            View.combineMeasuredStates(0, 0).toChar(),
                            32 - TextUtils.indexOf("", '0', 0),
                            AndroidCharacter.getMirror('0').code + 2064,
                            -1848171575,
                            false,
                            decodeName(0, 0, 7),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, keyProduct, tableValue.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondProduct = keyChars[secondIndex].code * 32718
                val secondTableValue = tableChars[firstIndex]
                val mixedChar = try {
                    var method = MethodCache.lookup(-11446767)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = MethodCache.resolve(
                            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                            34 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1),
                            Color.rgb(0, 0, 0) + 16779477,
                            1247060297,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, secondProduct, secondTableValue.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The table char and key char at secondIndex are overwritten here, so every later
                // position reads the state left by earlier ones; the order of positions changes
                // the output.
                tableChars[secondIndex] = mixedChar
                val latest = state.current
                keyChars[secondIndex] = latest
                val position = state.position
                // Each mask is stored xored with the same 64-bit constant and is unmasked here.
                // Only the low 16 bits survive the final toChar.
                val mixed = latest.code.toLong() xor dataChars[position].code.toLong() xor
                        (longMask xor 0xa0d73087dc4d8efeuL.toLong())
                result[position] = ((intMask.toLong() xor 0xa0d73087dc4d8efeuL.toLong()).toInt().toLong() xor mixed xor
                        (charMask.code.toLong() xor 0xa0d73087dc4d8efeuL.toLong()).toInt().toChar().code.toLong())
                    .toInt().toChar()
                // The position advances last, because the steps above read state.position.
                state.position = position + 1
            }
            out[0] = String(result)
        }

        /**
         * Builds a string of second * 3 + 1 bytes. It starts from 114 - third and subtracts
         * successive nameBytes entries, beginning at index 4 - first * 4. With second = 0, as at
         * every call here, the size is 1, so only the start value is written and nameBytes is
         * never read.
         */
        private fun decodeName(first: Int, second: Int, third: Int): String {
            var index = 4 - first * 4
            val size = second * 3 + 1
            var value = 114 - third
            val bytes = nameBytes
            val out = ByteArray(size)
            var position = 0
            // With no table, the start value becomes size minus the old index, and the index moves
            // on by one.
            if (bytes == null) {
                val previous = index
                index++
                value = size + -previous
            }
            while (true) {
                out[position] = value.toByte()
                if (++position == size) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
                }
                val current = bytes!![index]
                index++
                value += -current
            }
        }

        @JvmStatic
        fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 159
        }
    }
}
