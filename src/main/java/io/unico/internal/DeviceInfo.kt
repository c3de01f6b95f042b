/*
 * Holds a device's identity values for Gson serialization, compares and hashes them by value, and
 * renders them in toString with labels produced at run time by two char decoders in the companion.
 * Both decoders fetch helper methods from MethodCache by a numeric id, loading one only when the
 * lookup returns null, then call it reflectively and rethrow the underlying cause of any failure.
 * Four companion counters are shared by equals, hashCode, toString and both decoders, and each
 * step rewrites one of them from another. The companion's init runs initCipher before any decoder
 * can call buildCipherString.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method
import mathutil.IndexMath

/**
 * Gson writes each property under its SerializedName key, so a property can be renamed without
 * changing the JSON, but editing a key changes the wire format.
 */
internal class DeviceInfo(
    @SerializedName(value = "id")
    private val id: String,
    @SerializedName(value = "model")
    private val model: String,
    @SerializedName(value = "manufacturer")
    private val manufacturer: String,
    @SerializedName(value = "name")
    private val name: String,
    @SerializedName(value = "brand")
    private val brand: String,
    @SerializedName(value = "product")
    private val product: String,
    @SerializedName(value = "hardware")
    private val hardware: String,
    @SerializedName(value = "board")
    private val board: String,
    @SerializedName(value = "bootloader")
    private val bootloader: String,
    @SerializedName(value = "fingerprint")
    private val fingerprint: String,
    @SerializedName(value = "device_uptime")
    private val deviceUptime: Long,
    @SerializedName(value = "has_nfc")
    private val hasNfc: Boolean
) {

    /**
     * Compares the twelve properties in declaration order and returns false at the first mismatch;
     * the counter writes on some branches never change the returned value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Kotlin classes are final by default, so this check also rejects null and leaves only
        // other DeviceInfo instances.
        if (other !is DeviceInfo) return false

        if (id != other.id) return false
        // The also block updates stateC and still returns false; with stateD at 1 it sets stateC
        // to 6.
        if (model != other.model) return false.also { stateC = (stateD + 5) % 128 }
        if (manufacturer != other.manufacturer) return false.also { stateD = (stateC + 125) % 128 }
        if (name != other.name) return false
        if (brand != other.brand) return false
        if (product != other.product) return false
        if (hardware != other.hardware) {
            val counter = stateD + 41
            stateC = counter % 128
            if (counter % 2 != 0) {
                68 / 0
            }
            return false
        }
        if (board != other.board) return false
        if (bootloader != other.bootloader) return false
        if (fingerprint != other.fingerprint) return false
        // deviceUptime is a primitive Long, so != compares values, not boxed identities.
        if (deviceUptime != other.deviceUptime) return false
        if (hasNfc != other.hasNfc) return false

        return true
    }

    /**
     * Folds the same twelve properties that equals compares, so two equal objects produce the same
     * hash; the counter writes do not affect the result.
     */
    override fun hashCode(): Int {
        stateC = (stateD + 119) % 128
        // Each step computes result = 31 * result + next; with id hashing to 2 and model to 5, the
        // running value becomes 67.
        var result = id.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + manufacturer.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + brand.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + hardware.hashCode()
        result = 31 * result + board.hashCode()
        result = 31 * result + bootloader.hashCode()
        result = 31 * result + fingerprint.hashCode()
        // Long.hashCode XORs the upper and lower 32 bits, so uptimes that differ only in high bits
        // can still collide.
        result = 31 * result + deviceUptime.hashCode()
        // Maps the Boolean to 1 or 0 instead of Boolean.hashCode's 1231 or 1237, so this hash
        // differs from what a data class would produce.
        val nfcHash = if (hasNfc) 1 else 0
        if (nfcHash == 1) {
            stateC = (stateD + 33) % 128
        }
        result = 31 * result + nfcHash
        return result
    }

    /**
     * Appends a decoded label followed by one property value for each of the twelve properties in
     * declaration order. The final builder, hasNfc and ')' go to t.v, and its String is what
     * toString returns.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        // The receiver byte and size come from platform calls; for any jump tap timeout below
        // 65536 the shift yields 0, leaving a receiver of 38. intern() lets repeated calls share
        // one String instance per label.
        builder.append(
            (38 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toByte()
                .decodeXor("", AudioTrack.getMaxVolume().compareTo(0.0f) + 13).intern()
        ).append(id)
        builder.append(
            (34 - TextUtils.getOffsetBefore("", 0)).toByte()
                .decodeXor("", 8 - Color.green(0)).intern()
        ).append(model)
        // The shift by 16 is 0 whenever the fading edge length is below 65536, which leaves a size
        // argument of 15.
        builder.append("".decodeSwap(15 - (ViewConfiguration.getFadingEdgeLength() shr 16)).intern())
            .append(manufacturer)
        builder.append("".decodeSwap(7 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).intern())
            .append(name)
        builder.append("".decodeSwap(CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 8).intern())
            .append(brand)
        builder.append("".decodeSwap(ExpandableListView.getPackedPositionGroup(0L) + 10).intern())
            .append(product)
        builder.append("".decodeSwap(SystemClock.uptimeMillis().compareTo(0L) + 10).intern())
            .append(hardware)
        builder.append(
            (87 - AudioTrack.getMinVolume().compareTo(0.0f)).toByte()
                .decodeXor("", (ViewConfiguration.getPressedStateDuration() shr 16) + 8).intern()
        ).append(board)
        builder.append("".decodeSwap(13 - PointF.length(0.0f, 0.0f).compareTo(0.0f)).intern())
            .append(bootloader)
        builder.append("".decodeSwap(TextUtils.getTrimmedLength("") + 14).intern())
            .append(fingerprint)
        builder.append(
            (104 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toByte()
                .decodeXor("", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 15).intern()
        ).append(deviceUptime)
        // The last label is appended inside the argument list, so it precedes whatever t.v adds
        // for hasNfc.
        val result = t.v(
            builder.append("".decodeSwap(KeyEvent.keyCodeFromString("") + 9).intern()),
            hasNfc,
            ')'
        )
        // Updates the shared counter after the String is complete, so the returned text does not
        // depend on this write.
        stateD = (stateC + 105) % 128
        return result
    }

    /**
     * Holds the shared counters, key chars and cipher fields that the decoders read and rewrite,
     * and runs initCipher once when the companion is initialized.
     */
    companion object {
        // The device's build values, as DeviceInfo.2.kt's getters read them (null -> ""); the header
        // interceptor (OzAbstractMediaOzShotSet) sends them.
        @JvmStatic
        fun getModel(): String = android.os.Build.MODEL ?: ""

        @JvmStatic
        fun getManufacturer(): String = android.os.Build.MANUFACTURER ?: ""

        @JvmStatic
        fun getBrand(): String = android.os.Build.BRAND ?: ""

        /**
         * All four stay within 0..127 because each update adds a positive constant to another
         * counter and then applies % 128; the decoders and equals test their parity.
         */
        private var stateA = 0
        private var stateB = 1
        private var stateC = 0
        private var stateD = 1

        /**
         * Source table that decodeXor maps char by char on each call; its size fixes the length of
         * the substitution table.
         */
        private var encChars = CharArray(0)
        /**
         * keyA gives the table row width in decodeXor, keyB and keyD are mixed into the shift
         * terms in decodeSwap, and keyC and keyE are passed straight to its round helper.
         */
        private var keyA = '\u8bfb'
        private var keyB = '\ud0ac'
        private var keyC = '\ua94d'
        private var keyD = '\u4c51'
        private var keyE = '\u93f9'

        private var cipherKey: Int = 0
        /**
         * Byte source walked by buildCipherString; it starts as null until initCipher runs.
         */
        private var cipherBytes: ByteArray? = null

        /**
         * Running initCipher here makes cipherBytes non-null before any decoder reaches
         * buildCipherString.
         */
        init {
            initCipher()
        }

        // Pair-substitution decoding against a char table, followed by a per-char XOR.
        private fun Byte.decodeXor(str: String, size: Int): String {
            // Int::class.java is the primitive int class, so the reflective lookups match
            // parameters declared as int rather than Integer.
            val intType = Int::class.java
            val startCounter = stateB + 45
            stateA = startCounter % 128
            if (startCounter % 2 != 0) {
                throw NullPointerException()
            }
            val newStr: CharArray = str.toCharArray()
            // Carries the current position, the pair's chars, and their rows and columns between
            // this loop and the reflective helpers that take it as Any.
            val state = PairCipherState()
            var table = encChars

            val length = table.size
            val mapped = CharArray(length)
            var index = 0
            // Each table char's code goes through helper -742959123, which is loaded with a single
            // int parameter if missing, and the resulting Char replaces it in mapped.
            while (index < length) {
                val counter = stateA + 21
                stateB = counter % 128
                if (counter % 2 == 0) {
                    mapped[index] = try {
                        var method = MethodCache.find(-742959123)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = MethodCache.load(
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                28 - degrees.compareTo(0.0),
                                252 - View.MeasureSpec.getSize(0), 1722982581, false, "",
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    index = index ushr 1
                    continue
                }
                mapped[index] = try {
                    var method = MethodCache.find(-742959123)
                    if (method == null) {
                        method = MethodCache.load(
                            ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 29,
                            300 - AndroidCharacter.getMirror('0').code, 1722982581, false, "",
                            arrayOf<Class<*>>(intType)
                        )
                    }
                    (method as Method).invoke(null, table[index].code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException;
                    // throwing its cause gives the caller the helper's own exception.
                    throw e.cause ?: e
                }
                index++
            }
            // From here on, lookups read the mapped table, not encChars.
            table = mapped

            // Row width of the substitution table.
            val width = try {
                // The width turns a row and column into a flat index: with width 8, row 2 and
                // column 3 give 19.
                val method = MethodCache.find(-742959123)
                (((if (method == null) MethodCache.load(
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 28,
                    252 - (ViewConfiguration.getScrollDefaultDelay() shr 16), 1722982581, false, "",
                    arrayOf<Class<*>>(intType)
                ) else method) as Method).invoke(null, keyA.code) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val bufStr = CharArray(size)
            val fixedLength: Int
            // An odd size leaves one unpaired char, which is shifted down by the receiver byte on
            // its own; with size 5, positions 0-1 and 2-3 form pairs and position 4 is handled
            // here.
            if (size % 2 != 0) {
                fixedLength = size - 1
                bufStr[fixedLength] = (newStr[fixedLength].code - this).toChar()
            } else {
                fixedLength = size
            }

            // Pairs are decoded only when at least two paired chars exist.
            if (fixedLength > 1) {
                val counter = stateB + 21
                stateA = counter % 128
                state.position = if (counter % 2 != 0) 1 else 0

                while (true) {
                    val position = state.position
                    if (position >= fixedLength) break
                    val firstChar = newStr[position]
                    state.firstChar = firstChar
                    val secondChar = newStr[position + 1]
                    state.secondChar = secondChar

                    // A pair of identical chars bypasses the table, and both are shifted down by
                    // the receiver; with receiver 38, two chars of code 104 each become code 66.
                    if (firstChar == secondChar) {
                        stateB = (stateA + 13) % 128
                        bufStr[position] = (firstChar.code - this).toChar()
                        bufStr[position + 1] = (secondChar.code - this).toChar()
                    } else {
                        // Helper -1614362391 receives state and width across its thirteen
                        // parameters. The code then reads rows and columns from state, so those
                        // must describe the current pair once the call returns.
                        val computedColumn = try {
                            var method = MethodCache.find(-1614362391)
                            if (method == null) {
                                method = MethodCache.load(
                                    (48985 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                                    32 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                    TextUtils.indexOf("", '0') + 381, 717438897, false, "",
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, Any::class.java,
                                        Any::class.java, intType, Any::class.java, Any::class.java, intType,
                                        Any::class.java, Any::class.java, intType, Any::class.java
                                    )
                                )
                            }
                            (method as Method).invoke(
                                null, state, state, width, state, state, width, state, state, width,
                                state, state, width, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // When the helper's result equals the second char's column, helper
                        // 535615353 gives the first output's table index, and the second comes
                        // from the second char's own row and column.
                        if (computedColumn == secondColumn) {
                            stateB = (stateA + 119) % 128
                            val shiftedIndex = try {
                                var method = MethodCache.find(535615353)
                                if (method == null) {
                                    method = MethodCache.load(
                                        (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                                        36 - TextUtils.getCapsMode("", 0, 0),
                                        3167 - AndroidCharacter.getMirror('0').code, -1427562463, false,
                                        buildCipherString(0, 0, 0),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, intType, intType,
                                            Any::class.java, Any::class.java, intType, intType,
                                            Any::class.java, intType, Any::class.java
                                        )
                                    )
                                }
                                (method as Method).invoke(
                                    null, state, state, width, width, state, state, width, width,
                                    state, width, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val current = state.position
                            bufStr[current] = table[shiftedIndex]
                            bufStr[current + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // For a pair in the same row, each column is passed through
                            // IndexMath.wrap with the width and a step of 1 before both chars are
                            // read from their own rows.
                            if (firstRow == secondRow) {
                                stateA = (stateB + 101) % 128
                                state.firstColumn = IndexMath.wrap(state.firstColumn, width, 1, width)
                                val newFirstColumn = state.firstColumn
                                state.secondColumn = IndexMath.wrap(secondColumn, width, 1, width)
                                val newSecondColumn = state.secondColumn
                                val current = state.position
                                bufStr[current] = table[firstRow * width + newFirstColumn]
                                bufStr[current + 1] = table[secondRow * width + newSecondColumn]
                            } else {
                                // In different rows, the two chars swap columns: with width 5, a
                                // first char at row 1 column 2 and a second at row 3 column 4 read
                                // indices 9 and 17.
                                val secondIndex = secondRow * width + state.firstColumn
                                val current = state.position
                                bufStr[current] = table[firstRow * width + secondColumn]
                                bufStr[current + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Pairs are two chars wide, so the loop moves to the next pair.
                    state.position += 2
                }
            }

            // Every output char, including an unpaired trailing one, is XORed with the same 16-bit
            // constant, and XORing twice restores the original char.
            for (i in 0 until size) {
                stateB = (stateA + 85) % 128
                bufStr[i] = (bufStr[i].code xor 0x359a).toChar()
            }

            return String(bufStr)
        }

        // Decodes two chars at a time with 16 Feistel-style rounds.
        private fun String.decodeSwap(size: Int): String {
            val newStr: CharArray = toCharArray()
            val cursor = BlockCursor()
            // The buffer matches the input length and is trimmed to size at the end, so the input
            // must hold at least size chars.
            val cBuff = CharArray(newStr.size)
            cursor.position = 0
            val u = CharArray(2)
            val intType = Int::class.java
            stateA = (stateB + 103) % 128
            // Reads position and position + 1, so the input length must be even or the last block
            // overruns the array.
            while (cursor.position < newStr.size) {
                val position = cursor.position
                u[0] = newStr[position]
                u[1] = newStr[position + 1]
                // total falls by 40503 in each of the 16 Int rounds, going 58224, 17721, -22782
                // and so on, and ends at -589824.
                var total = 58224
                for (round in 0 until 16) {
                    stateA = (stateB + 83) % 128
                    val second = u[1]
                    val first = u[0]
                    // The long constant is XORed in, then toInt and toChar keep only its low 16
                    // bits, so only those bits affect the key term.
                    val mixedFirst = (first.code + total) xor
                            ((first.code shl 4) +
                                    (keyD.code.toLong() xor 0xF4C5EE505377A715uL.toLong()).toInt().toChar().code)
                    val shiftedFirst = first.code ushr 5
                    // The second char is updated first, and the first char's update then uses the
                    // new second; swapping these halves changes the output.
                    val newSecond = try {
                        var method = MethodCache.find(-891653319)
                        if (method == null) {
                            method = MethodCache.load(
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 34,
                                TextUtils.getTrimmedLength("") + 218, 2145354849, false, "",
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, second.code, mixedFirst, shiftedFirst, keyE.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    u[1] = newSecond
                    val current = u[0]
                    val mixedSecond = (newSecond.code + total) xor
                            ((newSecond.code shl 4) +
                                    (keyB.code.toLong() xor 0xF4C5EE505377A715uL.toLong()).toInt().toChar().code)
                    val shiftedSecond = newSecond.code ushr 5
                    val newFirst = try {
                        var method = MethodCache.find(-891653319)
                        if (method == null) {
                            method = MethodCache.load(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                AudioTrack.getMaxVolume().compareTo(0.0f) + 33,
                                218 - TextUtils.getTrimmedLength(""), 2145354849, false, "",
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, current.code, mixedSecond, shiftedSecond, keyC.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    u[0] = newFirst
                    total -= 40503
                    stateB = (stateA + 91) % 128
                }
                val target = cursor.position
                cBuff[target] = u[0]
                cBuff[target + 1] = u[1]
                // Advances the cursor to the next block.
                try {
                    // No code here changes cursor.position, so the loop ends only because helper
                    // 1808535709 advances it on each call.
                    var method = MethodCache.find(1808535709)
                    if (method == null) {
                        method = MethodCache.load(
                            View.combineMeasuredStates(0, 0).toChar(),
                            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 35,
                            (ViewConfiguration.getScrollBarSize() shr 8) + 2683, -557193275, false,
                            buildCipherString(0, 1, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // String(char[], offset, count) throws an index exception if size exceeds the buffer
            // length.
            return String(cBuff, 0, size)
        }

        /**
         * Sets both cipher fields; the companion's init calls it once, and a later call resets
         * them.
         */
        fun initCipher() {
            cipherBytes = byteArrayOf()
            cipherKey = 71
        }

        /**
         * Produces 1 - 3 * count bytes: the first byte is key = 119 - b * 20, and each later byte
         * subtracts the next cipherBytes byte, starting at offset a * 4 + 4. With count 0, as both
         * callers pass, the loop returns after index 0 without reading cipherBytes. With count -1,
         * the array has 4 bytes, last is 3, and three source bytes are read.
         */
        private fun buildCipherString(
            a: Short,
            b: Int,
            count: Int
        ): String {
            val tripled = count * 3
            var key = 119 - b * 20
            val bytes = cipherBytes
            var offset = a * 4 + 4
            val result = ByteArray(1 - tripled)
            val last = 0 - tripled
            var i = 0
            // When cipherBytes is null, the starting key becomes offset - key and reading starts
            // one byte later.
            if (bytes == null) {
                key = offset + -key
                offset++
            }
            while (true) {
                // toByte keeps the low 8 bits of key, so repeated subtraction wraps instead of
                // failing.
                result[i] = key.toByte()
                if (i == last) {
                    // ISO-8859-1 maps each byte to one char, with bytes stored as negatives
                    // becoming codes 128 to 255, so the String has exactly one char per byte.
                    return String(result, Charsets.ISO_8859_1)
                }
                i++
                val next = bytes!![offset]
                offset++
                key += -next
            }
        }
    }
}
