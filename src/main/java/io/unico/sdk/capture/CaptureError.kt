/*
 * CaptureError wraps a throwable with a primary ErrorDetail, an optional list of further details,
 * a timestamp, a mutable message and an id, and hands them back through getters. Each getter and
 * the equals, hashCode and toString methods also advance two counters, accessStep and
 * accessParity, which live in the companion object and so are shared by every instance. toString
 * builds its field labels at run time through decryptPairs and decryptStream. Those two routines
 * call helper methods fetched through ReflectionCache, and decodeName builds the names of those
 * methods from nameTable. The companion's init block fills nameTable before any decoding can read
 * it.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import androidx.collection.a_2
import java.lang.reflect.Method
import java.util.Date
import mathutil.IndexMath

/**
 * With the defaults, message is the throwable's message, or an empty string when that is null, and
 * the id is the throwable's hash code as decimal text, so two errors wrapping the same throwable
 * get the same default id.
 */
class CaptureError(
    private val throwableValue: Throwable,
    private val detailValue: ErrorDetail,
    private val detailsValue: List<ErrorDetail>? = null,
    private val timestampValue: Date = Date(),
    @JvmField var message: String = throwableValue.message ?: "",
    private val idValue: String = throwableValue.hashCode().toString()
) {

    val id: String
        get() {
            // Counters stay in 0..127; starting from accessParity 1, step becomes (1+55)%128 = 56
            // and accessParity then becomes (56+117)%128 = 45.
            val step = (accessParity + 55) % 128
            accessStep = step
            val value = idValue
            accessParity = (step + 117) % 128
            return value
        }

    val detail: ErrorDetail
        get() {
            val parity = accessParity
            val value = detailValue
            // The sum is stored modulo 128 into accessStep, so reading detail changes the shared
            // counter that other getters read.
            val step = parity + 93
            accessStep = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

    val throwable: Throwable
        get() = dispatch(arrayOf<Any?>(this), 565018201, -565018201, System.identityHashCode(this)) as Throwable

    val details: List<ErrorDetail>?
        get() {
            // accessParity takes (accessStep + 121) % 128, for example (0 + 121) % 128 = 121 from
            // the initial accessStep.
            val step = accessStep + 121
            accessParity = step % 128
            if (step % 2 == 0) {
                val list = detailsValue
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val trap = 39 / 0
                return list
            }
            return detailsValue
        }

    val timestamp: Date
        get() {
            // Only the counter moves here; with accessParity 45 the new accessStep is (45+103)%128
            // = 20.
            val parity = accessParity
            val value = timestampValue
            accessStep = (parity + 103) % 128
            return value
        }

    /**
     * Fields are compared in a fixed order (throwable, detail, details, timestamp, message, id),
     * and the first mismatch ends the check.
     */
    override fun equals(other: Any?): Boolean {
        var step = (accessParity + 123) % 128
        accessStep = step
        if (this === other) {
            step += 47
            accessParity = step % 128
            return true
        }
        // Only another CaptureError can be equal; subclasses of nothing else are accepted, since
        // the class is final.
        if (other !is CaptureError) {
            return false
        }
        if (throwableValue != other.throwableValue) {
            return false
        }
        if (detailValue != other.detailValue) {
            val next = accessStep + 95
            accessParity = next % 128
            return next % 2 == 0
        }
        // details and timestamp must both match before message and id are compared, and the
        // comparison uses the equals of List and Date, so two null detail lists count as equal.
        if (detailsValue == other.detailsValue) {
            if (timestampValue == other.timestampValue) {
                if (message != other.message) {
                    return false
                }
                if (idValue != other.idValue) {
                    return false
                }
                return true
            }
            // This counter update runs only when the detail lists match but the timestamps differ.
            accessStep = (accessParity + 113) % 128
        }
        return false
    }

    /**
     * The hash folds the fields in the same order equals compares them, multiplying by 31 between
     * steps, so equal errors give equal hashes.
     */
    override fun hashCode(): Int {
        accessParity = (accessStep + 117) % 128
        val throwableHash = throwableValue.hashCode() * 31
        val detailHash = (detailValue.hashCode() + throwableHash) * 31
        val list = detailsValue
        val listHash: Int
        // A null details list adds 0 to the running hash.
        if (list == null) {
            accessStep = (accessParity + 89) % 128
            listHash = 0
        } else {
            listHash = list.hashCode()
            accessParity = (accessStep + 5) % 128
        }
        // For example, with a throwable hash of 1, a detail hash of 2 and a null list, detailHash
        // is (2 + 31) * 31 = 1023 and combined is 1023 * 31 = 31713.
        val combined = (detailHash + listHash) * 31
        val withMessage = a_2.d((timestampValue.hashCode() + combined) * 31, 31, message)
        // The id's string hash is added last, with no extra multiplication.
        return idValue.hashCode() + withMessage
    }

    override fun toString(): String {
        // The text appends the six fields in the order throwable, detail, details, timestamp,
        // message, id, each after a label produced by the decoding routines. The labels alternate
        // between decryptPairs and decryptStream, and the text ends with ')'.
        val builder = StringBuilder()
        // Color.argb(0, 0, 0, 0) is 0, so key0 is 99.
        val key0 = (Color.argb(0, 0, 0, 0) + 99).toByte()
        // The length is 21 while the jump-tap timeout is below 65536 ms, because the shift by 16
        // then yields 0.
        val length0 = 21 - (ViewConfiguration.getJumpTapTimeout() shr 16)
        val out0 = arrayOfNulls<Any>(1)
        decryptPairs("", key0, length0, out0)
        // Each decoded label comes back in the single slot of its out array and is interned before
        // it is appended.
        val builder1 = builder.append((out0[0] as String).intern()).append(throwableValue)
        // TextUtils.lastIndexOf on an empty string finds nothing and gives -1, so shift1 is 0.
        val shift1 = TextUtils.lastIndexOf("", '0', 0) + 1
        // combineMeasuredStates(0, 0) is 0, so mask1 is the character with code 42660.
        val mask1 = (42660 - View.combineMeasuredStates(0, 0)).toChar()
        val out1 = arrayOfNulls<Any>(1)
        decryptStream("", "", shift1, mask1, "", out1)
        val builder2 = builder1.append((out1[0] as String).intern()).append(detailValue)
        // Color.red(0) is 0, so key2 is 61.
        val key2 = (61 - Color.red(0)).toByte()
        val length2 = (ViewConfiguration.getScrollBarSize() shr 8) + 9
        val out2 = arrayOfNulls<Any>(1)
        decryptPairs("", key2, length2, out2)
        val builder3 = builder2.append((out2[0] as String).intern()).append(detailsValue)
        // Color.blue(0) is 0, so the shift for this label is 0.
        val shift3 = Color.blue(0)
        val mask3 = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
        val out3 = arrayOfNulls<Any>(1)
        decryptStream("", "", shift3, mask3, "", out3)
        val builder4 = builder3.append((out3[0] as String).intern()).append(timestampValue)
        val uptimeMillis = SystemClock.uptimeMillis()
        // Once the device has run for any time, the uptime is positive and its sign is 1, which
        // makes key4 64.
        val key4 = (65 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toByte()
        val length4 = 10 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
        val out4 = arrayOfNulls<Any>(1)
        decryptPairs("", key4, length4, out4)
        val builder5 = builder4.append((out4[0] as String).intern()).append(message)
        // View.getDefaultSize(0, 0) returns 0, so shift5 is -1701826930.
        val shift5 = -1701826930 - View.getDefaultSize(0, 0)
        val complexToFloat = TypedValue.complexToFloat(0)
        // complexToFloat(0) is 0.0, so the sign term is 0 and mask5 is the character with code
        // 36337.
        val mask5 = ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 36337).toChar()
        val out5 = arrayOfNulls<Any>(1)
        decryptStream("", "", shift5, mask5, "", out5)
        val text = t.q(builder5.append((out5[0] as String).intern()), idValue, ')')
        // The shared counter moves once more after the text is complete.
        val step = accessStep + 31
        accessParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }

    /** An error the liveness screen (JalvoLiaActivity) reports by its number alone. */
    class Code(@JvmField val code: Int)

    /** The code of this error's detail (CameraConsentController compares it with an UnicoCheckCameraOpener code). */
    fun code(): String = detailValue.code

    /**
     * The companion state is shared by all instances: decodeName reads the name table,
     * decryptPairs and decryptStream read the cipher constants, and every accessor updates the
     * counters.
     */
    companion object {
        /**
         * nameTable is read by decodeName, and index 1 of the table supplies the seed for every
         * method name built in decryptPairs and decryptStream.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed = 0

        /**
         * This block runs before the properties declared below it are initialised, so nameTable
         * and nameSeed are set first.
         */
        init {
            initTables()
        }

        private var decryptStep = 0
        private var decryptParity = 1
        private var accessStep = 0
        private var accessParity = 1
        /**
         * cipherTable is the square table that decryptPairs reads by row * width + column after
         * passing each entry through a reflective mapping.
         */
        private var cipherTable: CharArray? = charArrayOf()
        /**
         * tableWidthSeed is not used directly; decryptPairs maps it through the same reflective
         * method to get the table width.
         */
        private var tableWidthSeed = '\ucd9f'
        /**
         * streamKey, streamMaskInt and streamMaskChar are each XORed with one fixed 64-bit
         * constant before decryptStream uses them.
         */
        private var streamKey = 7665495785449961576L
        private var streamMaskInt = 2082823789
        private var streamMaskChar = '\u5e6d'

        @JvmStatic
        fun initTables() {
            nameTable = byteArrayOf()
            nameSeed = 108
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, check: Int, identity: Int): Any {
            return readThrowable(args)
        }

        private fun readThrowable(args: Array<Any?>): Any {
            // args[0] must be a CaptureError, otherwise the cast throws ClassCastException.
            val error = args[0] as CaptureError
            val step = (accessParity + 47) % 128
            accessStep = step
            val value = error.throwableValue
            val next = step + 67
            accessParity = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }

        // Two-letter table cipher over the literal, followed by a fixed XOR mask.
        private fun decryptPairs(source: String?, key: Byte, length: Int, out: Array<Any?>) {
            // decryptPairs first maps the table through a reflective char function and derives the
            // width. Each pair of input characters is then replaced by two table entries chosen
            // from their rows and columns, an odd last character or a pair of equal characters is
            // reduced by the key, and every output character is finally XORed with 0x359a.
            try {
                val intType: Class<*> = Integer.TYPE
                val step = decryptParity + 83
                decryptStep = step % 128
                val chars: CharArray?
                if (step % 2 != 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val trap = 52 / 0
                    chars = source?.toCharArray()
                } else {
                    chars = source?.toCharArray()
                }
                val state = CipherState()
                var table = cipherTable
                // Table entries are mapped only when cipherTable is not null; the method with id
                // 1196947388 is fetched by lookup, and load is used only when lookup returns null.
                if (table != null) {
                    val size = table.size
                    val decoded = CharArray(size)
                    var index = 0
                    while (index < size) {
                        val loopStep = decryptParity + 21
                        decryptStep = loopStep % 128
                        if (loopStep % 2 != 0) {
                            val entry = table[index]
                            var method = ReflectionCache.lookup(1196947388)
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                method = ReflectionCache.load(
                                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1919,
                                    View.getDefaultSize(0, 0).toChar(),
                                    TextUtils.lastIndexOf("", '0', 0) + 34,
                                    1879748245, false, "", arrayOf<Class<*>>(intType)
                                )
                            }
                            decoded[index] = (method as Method).invoke(null, entry.code) as Char
                            continue
                        }
                        val entry = table[index]
                        var method = ReflectionCache.lookup(1196947388)
                        if (method == null) {
                            method = ReflectionCache.load(
                                Drawable.resolveOpacity(0, 0) + 1920,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                                (ViewConfiguration.getTouchSlop() shr 8) + 33,
                                1879748245, false, "", arrayOf<Class<*>>(intType)
                            )
                        }
                        decoded[index] = (method as Method).invoke(null, entry.code) as Char
                        index++
                    }
                    decryptParity = (decryptStep + 37) % 128
                    // From here on, table holds the mapped entries, not the stored cipherTable.
                    table = decoded
                }
                val widthSeed = tableWidthSeed
                val widthMethod = ReflectionCache.lookup(1196947388)
                // The width is the code of the mapped tableWidthSeed character; every row and
                // column index below is combined as row * width + column.
                val width = ((widthMethod ?: ReflectionCache.load(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1920,
                    View.resolveSize(0, 0).toChar(),
                    32 - TextUtils.indexOf("", '0', 0),
                    1879748245, false, "", arrayOf<Class<*>>(intType)
                )) as Method).invoke(null, widthSeed.code) as Char
                val output = CharArray(length)
                val pairLength: Int
                // With an odd length such as 21, pairLength becomes 20 and output[20] is the input
                // character at index 20 minus the key, outside the pair loop.
                if (length % 2 != 0) {
                    decryptParity = (decryptStep + 123) % 128
                    pairLength = length - 1
                    output[pairLength] = (chars!![pairLength].code - key).toChar()
                } else {
                    pairLength = length
                }
                // The loop needs chars to be non-null and at least pairLength long, because of the
                // !! and the index at position + 1.
                if (pairLength > 1) {
                    state.index = 0
                    while (true) {
                        val position = state.index
                        if (position >= pairLength) {
                            break
                        }
                        val first = chars!![position]
                        state.firstChar = first
                        val second = chars[position + 1]
                        state.secondChar = second
                        // A pair of identical characters has no table lookup; both characters are
                        // just reduced by the key.
                        if (first == second) {
                            decryptStep = (decryptParity + 51) % 128
                            output[position] = (first.code - key).toChar()
                            output[position + 1] = (second.code - key).toChar()
                        } else {
                            // The same state object fills several argument slots. After the call
                            // the code reads state.secondColumn, firstRow and secondRow, so the
                            // pair's positions are carried in those fields.
                            val columnArgs = arrayOf<Any?>(
                                state, state, width.code, state, state, width.code,
                                state, state, width.code, state, state, width.code, state
                            )
                            var columnMethod = ReflectionCache.lookup(420478824)
                            if (columnMethod == null) {
                                val methodId = 2031 - TextUtils.indexOf("", '0')
                                val nameKey = (ExpandableListView.getPackedPositionGroup(0L) + 33065).toChar()
                                val nameLength = 36 - (ViewConfiguration.getLongPressTimeout() shr 16)
                                val seed = nameTable!![1]
                                columnMethod = ReflectionCache.load(
                                    methodId, nameKey, nameLength, 777168449, false,
                                    decodeName(seed.toInt(), (seed + 5).toByte(), seed),
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, Any::class.java,
                                        Any::class.java, intType, Any::class.java, Any::class.java, intType,
                                        Any::class.java, Any::class.java, intType, Any::class.java
                                    )
                                )
                            }
                            val column = (columnMethod as Method).invoke(null, *columnArgs) as Int
                            val secondColumn = state.secondColumn
                            // If the returned column equals the second character's column, the
                            // pair is treated as sharing a column: the first index comes from
                            // another reflective method and the second is computed directly.
                            if (column == secondColumn) {
                                val indexArgs = arrayOf<Any?>(
                                    state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state
                                )
                                var indexMethod = ReflectionCache.lookup(-1696776477)
                                if (indexMethod == null) {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val methodId = 3441 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                                    val nameKey = KeyEvent.normalizeMetaState(0).toChar()
                                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                    val nameLength = 60 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                                    val names = nameTable
                                    val seed = names!![1]
                                    indexMethod = ReflectionCache.load(
                                        methodId, nameKey, nameLength, -1384093750, false,
                                        decodeName(seed.toInt(), names.size.toByte(), seed),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                            Any::class.java, intType, intType, Any::class.java, intType, Any::class.java
                                        )
                                    )
                                }
                                val firstIndex = (indexMethod as Method).invoke(null, *indexArgs) as Int
                                // For example, with width 5, secondRow 3 and secondColumn 2, the
                                // index is 3 * 5 + 2 = 17.
                                val secondIndex = state.secondRow * width.code + state.secondColumn
                                val current = state.index
                                output[current] = table!![firstIndex]
                                output[current + 1] = table[secondIndex]
                            } else {
                                val firstRow = state.firstRow
                                val secondRow = state.secondRow
                                // When both characters share a row, each column is moved by
                                // IndexMath.shift with step 1 and the width as bounds before the
                                // lookup.
                                if (firstRow == secondRow) {
                                    decryptStep = (decryptParity + 5) % 128
                                    state.firstColumn = IndexMath.shift(state.firstColumn, width.code, 1, width.code)
                                    val firstColumn = state.firstColumn
                                    state.secondColumn = IndexMath.shift(secondColumn, width.code, 1, width.code)
                                    val shiftedSecond = state.secondColumn
                                    val current = state.index
                                    output[current] = table!![firstRow * width.code + firstColumn]
                                    output[current + 1] = table[secondRow * width.code + shiftedSecond]
                                } else {
                                    // Otherwise the columns are swapped across the rectangle: with
                                    // width 5, a first character at row 0, column 3 and a second
                                    // at row 2, column 1 read table[0*5+1] = table[1] and
                                    // table[2*5+3] = table[13].
                                    val secondIndex = secondRow * width.code + state.firstColumn
                                    val current = state.index
                                    output[current] = table!![firstRow * width.code + secondColumn]
                                    output[current + 1] = table[secondIndex]
                                }
                            }
                        }
                        // The cursor in state moves by two, so each iteration consumes exactly one
                        // pair.
                        state.index += 2
                    }
                }
                // The XOR pass also covers the odd trailing character set before the pair loop.
                for (i in 0 until length) {
                    decryptParity = (decryptStep + 95) % 128
                    output[i] = (output[i].code xor 0x359a).toChar()
                }
                // The caller reads the text from out[0], which is why each call site casts the
                // slot to String.
                out[0] = String(output)
            } catch (e: Throwable) {
                // Failures of the reflective calls surface as their cause
                throw e.cause ?: e
            }
        }

        // Key-stream cipher over the literal, driven by the key and seed characters.
        private fun decryptStream(
            keySource: String?,
            data: String?,
            shift: Int,
            mask: Char,
            seedSource: String?,
            out: Array<Any?>
        ) {
            // decryptStream walks the data one character at a time, using working copies of the
            // key and seed arrays so the inputs are left unchanged. Four reflective methods derive
            // the indices, advance the cursor and mix a new seed character, and each output
            // character is the cursor's current character XORed with the data character and the
            // stream constants.
            try {
                var step = (decryptStep + 13) % 128
                decryptParity = step
                val seedChars: CharArray?
                if (seedSource != null) {
                    step += 85
                    decryptStep = step % 128
                    if (step % 2 != 0) {
                        seedSource.toCharArray()
                        throw NullPointerException()
                    }
                    seedChars = seedSource.toCharArray()
                } else {
                    seedChars = null
                }
                val dataChars = data?.toCharArray()
                val keyChars = keySource?.toCharArray()
                val cursor = StreamState()
                // keySource, data and seedSource must all be non-null because of the !! operators.
                val keyLength = keyChars!!.size
                val keyCopy = CharArray(keyLength)
                val seedLength = seedChars!!.size
                val seedCopy = CharArray(seedLength)
                System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
                System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
                // The mask is applied only to the first key character, and the shift only to the
                // seed character at index 2, so the key needs at least one character and the seed
                // at least three.
                keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
                // Char arithmetic keeps only 16 bits, so a large shift such as -1701826930 wraps
                // around rather than failing.
                seedCopy[2] = (seedCopy[2].code + shift).toChar()
                val dataLength = dataChars!!.size
                val result = CharArray(dataLength)
                val intType: Class<*> = Integer.TYPE
                cursor.position = 0
                while (cursor.position < dataLength) {
                    var seedMethod = ReflectionCache.lookup(1350754391)
                    if (seedMethod == null) {
                        val methodId = 3952 - Color.blue(0)
                        val nameKey = TextUtils.getOffsetAfter("", 0).toChar()
                        val nameLength = KeyEvent.getModifierMetaStateMask().toByte() + 43
                        val seed = nameTable!![1]
                        seedMethod = ReflectionCache.load(
                            methodId, nameKey, nameLength, 1742715262, false,
                            decodeName(seed.toInt(), (seed + 2).toByte(), seed),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    // seedIndex and keyIndex are computed by reflective methods from the cursor
                    // alone, and both index into the working copies, so they must stay inside
                    // those arrays.
                    val seedIndex = (seedMethod as Method).invoke(null, cursor) as Int
                    var keyMethod = ReflectionCache.lookup(-310638235)
                    if (keyMethod == null) {
                        val methodId = View.resolveSizeAndState(0, 0, 0) + 3903
                        val nameKey = Color.red(0).toChar()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val nameLength = 49 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        val seed = nameTable!![1]
                        keyMethod = ReflectionCache.load(
                            methodId, nameKey, nameLength, -635350964, false,
                            decodeName(seed.toInt(), seed, seed),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val keyIndex = (keyMethod as Method).invoke(null, cursor) as Int
                    // position % 4 cycles through the first four key characters, so the key needs
                    // at least four characters; a key character with code 2 gives 2 * 32718 =
                    // 65436.
                    val keyProduct = keyCopy[cursor.position % 4].code * 32718
                    val seedChar = seedCopy[seedIndex]
                    val advanceArgs = arrayOf<Any?>(cursor, keyProduct, seedChar.code)
                    var advanceMethod = ReflectionCache.lookup(468741255)
                    if (advanceMethod == null) {
                        val methodId = 3163 - TextUtils.indexOf("", '0')
                        val nameKey = (25757 - TextUtils.getTrimmedLength("")).toChar()
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val nameLength = 103 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                        val seed = nameTable!![1]
                        advanceMethod = ReflectionCache.load(
                            methodId, nameKey, nameLength, 749548974, false,
                            decodeName(seed.toInt(), (seed + 3).toByte(), seed),
                            arrayOf<Class<*>>(Any::class.java, intType, intType)
                        )
                    }
                    (advanceMethod as Method).invoke(null, *advanceArgs)
                    // The mixed character overwrites the seed at keyIndex, and the cursor's
                    // current character overwrites the key at the same index, so later positions
                    // depend on earlier ones.
                    val mixProduct = keyCopy[keyIndex].code * 32718
                    val mixSeed = seedCopy[seedIndex]
                    val mixArgs = arrayOf<Any?>(mixProduct, mixSeed.code)
                    var mixMethod = ReflectionCache.lookup(-894969560)
                    if (mixMethod == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val methodId = 3845 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
                        val nameKey = TextUtils.getTrimmedLength("").toChar()
                        val nameLength = -16777159 - Color.rgb(0, 0, 0)
                        val seed = nameTable!![1]
                        mixMethod = ReflectionCache.load(
                            methodId, nameKey, nameLength, -33914879, false,
                            decodeName(seed.toInt(), (seed + 1).toByte(), seed),
                            arrayOf<Class<*>>(intType, intType)
                        )
                    }
                    val mixed = (mixMethod as Method).invoke(null, *mixArgs) as Char
                    seedCopy[keyIndex] = mixed
                    val current = cursor.current
                    keyCopy[keyIndex] = current
                    val position = cursor.position
                    // The result is truncated to a 16-bit char after all the XORs, so only the low
                    // 16 bits of the 64-bit constants affect the output.
                    val stream = (current.code xor dataChars[position].code).toLong() xor
                        (streamKey xor 0x5fd43c657c255e6dL)
                    result[position] = (
                        (streamMaskInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                            stream xor
                            (streamMaskChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
                        ).toInt().toChar()
                    // The cursor advances after each character, and the loop ends once every data
                    // character has been written.
                    cursor.position = position + 1
                }
                val text = String(result)
                // The counter is updated only on success; failures leave through the catch, which
                // rethrows the cause.
                decryptStep = (decryptParity + 15) % 128
                out[0] = text
            } catch (e: Throwable) {
                // Failures of the reflective calls surface as their cause
                throw e.cause ?: e
            }
        }

        // Builds a method name from the running differences in the name table.
        private fun decodeName(count: Int, base: Byte, offset: Byte): String {
            // decodeName writes 1 - 3*count bytes, so count must be 0 or negative. The first byte
            // is base + 103, and each later byte subtracts the next nameTable entry, reading the
            // table from index 4 - 4*offset upwards.
            var index = 3 - offset * 4
            var value = base + 103
            val scaled = count * 3
            val table = nameTable
            // For example, count -2 gives a 7-byte array, last is 6, and the loop fills positions
            // 0 through 6.
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position: Int
            // When the table is null, only a count of 0 returns before the table is read.
            if (table == null) {
                value += -index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // The String(bytes, hibyte) constructor with hibyte 0 turns each byte into the
                    // char whose low byte it is, so every name character lies in 0..255.
                    return java.lang.String(bytes, 0).toString()
                }
                position++
                value += -table!![index]
            }
        }
    }
}
