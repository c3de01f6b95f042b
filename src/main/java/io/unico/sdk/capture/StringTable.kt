/*
 * Provides two labels that the companion init decodes once, plus labelFor, which decodes a label
 * again on each call. decode runs a stream transform over working copies of a key and a table. At
 * each step it gets a table index and a key index from reflectively invoked methods, advances a
 * cursor, replaces one table entry and one key entry, and XORs the cursor value and three fixed
 * key fields into the data char. All of this state is shared companion state, and each call
 * changes it.
 */
package io.unico.sdk.capture

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Everything is in the companion; the class has no instance members.
 */
class StringTable {
    companion object {
        private var keyBytes: ByteArray? = null
        private var keySeed = 0
        /**
         * initDefaults sets these three fields, and decode folds them into every output char.
         */
        private var keyInt = 0
        private var keyLong = 0L
        private var keyChar = '\u0000'
        private var stepState = 0
        private var stepSeed = 0
        private var stepIndex = 0
        private var stepNext = 0

        /**
         * Set once in init from the decode that uses a mask near 6317, and interned.
         */
        lateinit var alternateLabel: String

        lateinit var defaultLabel: String

        /**
         * initKeys and initDefaults have to run before the two decodes, because decode depends on
         * keyBytes through keyName and on keyLong, keyInt and keyChar.
         */
        init {
            initKeys()
            stepState = 0
            stepSeed = 1
            stepIndex = 0
            stepNext = 1
            initDefaults()
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            // The sign of the packed position (-1, 0 or 1) is added to 6317, so the mask is 6316,
            // 6317 or 6318.
            val alternateMask =
                ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 6317).toChar()
            val alternateAddend = KeyEvent.getMaxKeyCode() shr 16
            val alternateOut = arrayOfNulls<Any>(1)
            decode("", "", alternateMask, alternateAddend, "", alternateOut)
            alternateLabel = (alternateOut[0] as String).intern()
            val defaultMask = ((ViewConfiguration.getTouchSlop() shr 8) + 51584).toChar()
            val defaultAddend = View.getDefaultSize(0, 0)
            val defaultOut = arrayOfNulls<Any>(1)
            decode("", "", defaultMask, defaultAddend, "", defaultOut)
            defaultLabel = (defaultOut[0] as String).intern()
            val next = stepIndex + 89
            stepNext = next % 128
            if (next % 2 == 0) {
                val trap = 8 / 0
            }
        }

        /**
         * The output goes to out[0] and has exactly as many chars as data. The three !!
         * dereferences make data, key and table required inputs. The key needs at least 4 chars
         * because of the index % 4 read, and the table needs at least 3 because of the write at
         * index 2. Only the copies are modified.
         */
        private fun decode(
            data: String?,
            key: String?,
            mask: Char,
            addend: Int,
            table: String?,
            out: Array<Any?>
        ) {
            var state = (stepSeed + 35) % 128
            stepState = state
            val tableChars: CharArray?
            if (table != null) {
                state += 11
                stepSeed = state % 128
                tableChars = table.toCharArray()
            } else {
                tableChars = null
            }
            val keyChars: CharArray?
            if (key != null) {
                val keyState = stepSeed + 31
                stepState = keyState % 128
                if (keyState % 2 != 0) {
                    key.toCharArray()
                    throw NullPointerException()
                }
                keyChars = key.toCharArray()
            } else {
                keyChars = null
            }
            val dataChars = data?.toCharArray()
            val cursor = CipherCursor()
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // The mask changes only the first key char and the addend only the third table char,
            // and these are the parts that vary from one call to the next.
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + addend).toChar()
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            cursor.index = 0
            while (cursor.index < dataLength) {
                stepState = (stepSeed + 71) % 128
                try {
                    // Each cipher step is a reflectively resolved method, cached by MethodCache.
                    var tableIndexMethod = MethodCache.lookup(1350754391)
                    if (tableIndexMethod == null) {
                        val base: Byte = -1
                        val zero = (base + 1).toByte()
                        tableIndexMethod = MethodCache.find(
                            3952 - KeyEvent.getDeadChar(0, 0),
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            42 - KeyEvent.normalizeMetaState(0),
                            1742715262,
                            false,
                            keyName(base, zero.toInt(), (zero + 1).toShort()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val tableIndex = (tableIndexMethod as Method).invoke(null, cursor) as Int
                    var keyIndexMethod = MethodCache.lookup(-310638235)
                    if (keyIndexMethod == null) {
                        val base: Byte = -1
                        val zero = (base + 1).toByte()
                        keyIndexMethod = MethodCache.find(
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 3903,
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            49 - ExpandableListView.getPackedPositionType(0L),
                            -635350964,
                            false,
                            keyName(base, zero.toInt(), (zero + 3).toShort()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val keyIndex = (keyIndexMethod as Method).invoke(null, cursor) as Int
                    // The index % 4 read cycles through the first four key chars, and each is
                    // scaled by 32718 in Int arithmetic. For example, a char code of 2 gives
                    // 65436.
                    val keyMix = keyCopy[cursor.index % 4].code * 32718
                    val tableChar = tableCopy[tableIndex]
                    var advanceMethod = MethodCache.lookup(468741255)
                    if (advanceMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val base: Byte = -1
                        val zero = (base + 1).toByte()
                        advanceMethod = MethodCache.find(
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 3163,
                            (ImageFormat.getBitsPerPixel(0) + 25758).toChar(),
                            102 - TextUtils.getOffsetBefore("", 0),
                            749548974,
                            false,
                            keyName(base, zero.toInt(), zero.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, cursor, keyMix, tableChar.code)
                    val swapMix = keyCopy[keyIndex].code * 32718
                    val swapChar = tableCopy[tableIndex]
                    var swapMethod = MethodCache.lookup(-894969560)
                    if (swapMethod == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val base: Byte = -1
                        val zero = (base + 1).toByte()
                        swapMethod = MethodCache.find(
                            3845 - TextUtils.lastIndexOf("", '0', 0),
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar(),
                            57 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            -33914879,
                            false,
                            keyName(base, zero.toInt(), (zero + 2).toShort()),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    // The swap method's result goes into table slot keyIndex and the cursor's
                    // value goes into the same key slot. Both working arrays therefore change from
                    // step to step, and each output char depends on all earlier steps.
                    tableCopy[keyIndex] = (swapMethod as Method).invoke(null, swapMix, swapChar.code) as Char
                    val current = cursor.value
                    keyCopy[keyIndex] = current
                    val position = cursor.index
                    // Each of the three key fields is XORed with the same 64-bit constant before
                    // being combined. The int and char terms are narrowed after that XOR, and the
                    // final Long is cut to its low 16 bits by toInt().toChar().
                    result[position] = ((current.code xor dataChars[position].code).toLong()
                            xor (keyLong xor 0x5fd43c657c255e6dL)
                            xor (keyInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong()
                            xor (keyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    // The cursor moves forward only here, by one data char per pass.
                    cursor.index = position + 1
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            out[0] = String(result)
        }

        /**
         * Both counter branches run one decode with mask 51584 combined with an indexOf result;
         * they differ only in whether the result is shifted or added. If alternate is false, that
         * label is returned. If alternate is true, the label is dropped and a second decode with a
         * mask near 6318 is returned.
         */
        @JvmStatic
        fun labelFor(alternate: Boolean): String {
            val step = stepIndex + 3
            stepNext = step % 128
            if (step % 2 == 0) {
                val mask = (51584 shl TextUtils.indexOf("", "", 0)).toChar()
                val addend = TextUtils.indexOf("", "")
                val out = arrayOfNulls<Any>(1)
                decode("", "", mask, addend, "", out)
                val label = (out[0] as String).intern()
                if (!alternate) {
                    return label
                }
            } else {
                val mask = (TextUtils.indexOf("", "", 0) + 51584).toChar()
                val addend = TextUtils.indexOf("", "")
                val out = arrayOfNulls<Any>(1)
                decode("", "", mask, addend, "", out)
                val label = (out[0] as String).intern()
                if (!alternate) {
                    return label
                }
            }
            // The mask is 6318 plus the result of lastIndexOf, so a return of -1 gives 6317.
            val mask = (TextUtils.lastIndexOf("", '0') + 6318).toChar()
            val addend = View.resolveSizeAndState(0, 0, 0)
            val out = arrayOfNulls<Any>(1)
            decode("", "", mask, addend, "", out)
            val label = (out[0] as String).intern()
            stepNext = (stepIndex + 103) % 128
            return label
        }

        /**
         * These values must be in place before any decode, and init calls this before its decodes.
         */
        @JvmStatic
        fun initDefaults() {
            keyLong = 6018338298478839489L
            keyInt = 2082823789
            keyChar = '\u5e6d'
        }

        /**
         * Builds a name of 1 - count*4 bytes, so count must be 0 or negative. Writing starts from
         * 106 - start, and the length is added once when keyBytes is null. After each write the
         * value grows by the keyBytes entry at the next offset, beginning at base + 5. Example:
         * count 0 gives one byte and never reads keyBytes, while count -1 gives five bytes.
         */
        private fun keyName(base: Byte, count: Int, start: Short): String {
            val bytes = keyBytes
            var value = 106 - start
            val length = 1 - count * 4
            var offset = base + 4
            val name = ByteArray(length)
            var index = 0
            if (bytes == null) {
                value += length
            }
            while (true) {
                val next = index + 1
                offset++
                name[index] = value.toByte()
                if (next == length) {
                    return java.lang.String(name, 0) as String
                }
                value += bytes!![offset]
                index = next
            }
        }

        /**
         * Sets the byte source that keyName reads and sets keySeed to 130.
         */
        @JvmStatic
        fun initKeys() {
            keyBytes = byteArrayOf()
            keySeed = 130
        }
    }
}
