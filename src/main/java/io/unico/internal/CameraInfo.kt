/*
 * Holds one camera's description (lens facing, resolutions, view angles, focal lengths, sensor
 * size and missing characteristic names) and gives it field-by-field equality, a 31-based hash and
 * a text form. The SerializedName keys name the JSON fields Gson reads and writes. toString builds
 * its text from six labels produced at run time by the companion's decode. decode rebuilds each
 * char by reflectively invoking Method objects obtained through MethodCache and buildName, and
 * buildName reads the shared nameBytes that initNameTables sets when the companion loads. equals,
 * hashCode, toString and decode also advance the shared callCounter/callSeed or
 * decodeCounter/decodeSeed counters, whose parity the code tests.
 */
package io.unico.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * All six properties are private and set only through the constructor. focalLengths is the one
 * non-nullable list, so hashCode uses it without a null check while the other properties fall back
 * to 0.
 */
internal class CameraInfo(
    @SerializedName("lens_facing") private val lensFacing: String?,
    @SerializedName("resolutions") private val resolutions: List<String>?,
    @SerializedName("view_angles") private val viewAngles: List<Dimension>?,
    @SerializedName("focal_lengths") private val focalLengths: List<Float>,
    @SerializedName("sensor_size") private val sensorSize: Dimension?,
    @SerializedName("missing_camera_characteristics") private val missingCameraCharacteristics: List<String>?,
) {
    /**
     * Returns true for the same instance; otherwise it needs a CameraInfo whose six properties are
     * pairwise equal under Kotlin ==, which treats two nulls as equal and compares lists element
     * by element. The writes to callSeed and callCounter do not feed into the comparison.
     */
    override fun equals(other: Any?): Boolean {
        val step = callCounter + 103
        var parity = step % 128
        callSeed = parity
        if (step % 2 == 0) {
            // Trap branch: fails with ArithmeticException when taken.
            val trap = 64 / 0
            if (this === other) {
                return true
            }
        } else if (this === other) {
            return true
        }
        if (other !is CameraInfo) {
            parity += 43
            callCounter = parity % 128
            return false
        }
        // Checks run in declaration order and stop at the first mismatch, so two objects that
        // differ only in lensFacing return false before resolutions is read.
        if (lensFacing != other.lensFacing) {
            callSeed = (callCounter + 17) % 128
            return false
        }
        if (resolutions != other.resolutions) {
            return false
        }
        if (viewAngles != other.viewAngles) {
            return false
        }
        if (focalLengths != other.focalLengths) {
            return false
        }
        if (sensorSize != other.sensorSize) {
            return false
        }
        if (missingCameraCharacteristics != other.missingCameraCharacteristics) {
            return false
        }
        return true
    }

    /**
     * Folds the properties in declaration order as h = (h + fieldHash) * 31, using 0 for a null
     * field and no multiply after the last field. Equal properties therefore give equal hashes,
     * which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        var missingHash = 0
        val lensFacingHash = (lensFacing?.hashCode() ?: 0) * 31
        val resolutionsHash = (lensFacingHash + (resolutions?.hashCode() ?: 0)) * 31
        val viewAnglesHash = (resolutionsHash + (viewAngles?.hashCode() ?: 0)) * 31
        // The running value, focalLengths and the multiplier 31 go to a_2.j, and its Int result is
        // the running value for the sensorSize step.
        val focalLengthsHash = androidx.collection.a_2.j(focalLengths, viewAnglesHash, 31)
        val sensorSizeHash: Int
        if (sensorSize == null) {
            callCounter = (callSeed + 87) % 128
            sensorSizeHash = 0
        } else {
            sensorSizeHash = sensorSize.hashCode()
            callCounter = (callSeed + 113) % 128
        }
        // Worked case: with sensorSize and missingCameraCharacteristics both null, combined is
        // focalLengthsHash * 31, and that is also the returned value because missingHash stays 0.
        val combined = (focalLengthsHash + sensorSizeHash) * 31
        if (missingCameraCharacteristics == null) {
            callSeed = (callCounter + 1) % 128
        } else {
            missingHash = missingCameraCharacteristics.hashCode()
        }
        return combined + missingHash
    }

    /**
     * For lensFacing through sensorSize, appends a decoded label and then the property, in
     * declaration order; StringBuilder.append writes "null" for a null property and uses toString
     * for lists. Interning means repeated calls share one pooled String per label.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        // Each decode call gets an offset and a seed char, each made of a fixed constant shifted
        // by a platform call with constant arguments or by the sign (-1, 0 or 1) of one. The label
        // is returned in slot 0 of a one-element array and cast to String.
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val lensFacingOffset = -1 - packedPositionForChild.compareTo(0L)
        val lensFacingSeed = ExpandableListView.getPackedPositionType(0L).toChar()
        val lensFacingLabel = arrayOfNulls<Any>(1)
        decode(lensFacingOffset, "\u0000\u0000\u0000\u0000", lensFacingSeed,
            "",
            "", lensFacingLabel)
        val withLensFacing = builder.append((lensFacingLabel[0] as String).intern()).append(lensFacing)
        val resolutionsOffset = View.resolveSize(0, 0)
        val resolutionsSeed = (15184 - TextUtils.indexOf("", "", 0, 0)).toChar()
        val resolutionsLabel = arrayOfNulls<Any>(1)
        decode(resolutionsOffset, "\u0000\u0000\u0000\u0000", resolutionsSeed,
            "",
            "", resolutionsLabel)
        val withResolutions = withLensFacing.append((resolutionsLabel[0] as String).intern()).append(resolutions)
        val minVolume = AudioTrack.getMinVolume()
        val viewAnglesOffset = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 1581036829
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val viewAnglesSeed =
            (64370 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
        val viewAnglesLabel = arrayOfNulls<Any>(1)
        decode(viewAnglesOffset, "\u0000\u0000\u0000\u0000", viewAnglesSeed, "",
            "", viewAnglesLabel)
        val withViewAngles = withResolutions.append((viewAnglesLabel[0] as String).intern()).append(viewAngles)
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val focalLengthsOffset =
            1508244721 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
        val focalLengthsSeed = (TextUtils.getCapsMode("", 0, 0) + 322).toChar()
        val focalLengthsLabel = arrayOfNulls<Any>(1)
        decode(focalLengthsOffset, "\u0000\u0000\u0000\u0000", focalLengthsSeed,
            "",
            "", focalLengthsLabel)
        val withFocalLengths = withViewAngles.append((focalLengthsLabel[0] as String).intern()).append(focalLengths)
        val sensorSizeOffset = -1826553166 - ExpandableListView.getPackedPositionGroup(0L)
        val sensorSizeSeed = (50522 - (android.os.Process.myPid() shr 22)).toChar()
        val sensorSizeLabel = arrayOfNulls<Any>(1)
        decode(sensorSizeOffset, "\u0000\u0000\u0000\u0000", sensorSizeSeed, "",
            "", sensorSizeLabel)
        val withSensorSize = withFocalLengths.append((sensorSizeLabel[0] as String).intern()).append(sensorSize)
        val complexToFraction1 = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val missingOffset =
            1332592362 - (if (complexToFraction1 > 0.0f) 1 else if (complexToFraction1 == 0.0f) 0 else -1)
        val missingSeed = (Color.blue(0) + 60134).toChar()
        val missingLabel = arrayOfNulls<Any>(1)
        decode(missingOffset, "\u0000\u0000\u0000\u0000", missingSeed,
            "",
            "", missingLabel)
        // The builder holding the sixth label, the missing-characteristics list and ')' are passed
        // to t.u, and the String it returns is what toString returns.
        val text: String = t.u(
            withSensorSize.append((missingLabel[0] as String).intern()),
            missingCameraCharacteristics,
            ')'
        )
        val step = callCounter + 45
        callSeed = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }

    companion object {
        /**
         * Byte table read by buildName. It starts null and initNameTables replaces it with an
         * empty array, so buildName's null branch applies only if that has not run.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        /**
         * This init must stay below nameBytes and nameSeed, because companion initializers run in
         * textual order; placed earlier, its assignments would be overwritten by the null and 0
         * initializers.
         */
        init {
            initNameTables()
        }

        // Counters driving the trap branches.
        private var decodeCounter = 0
        private var decodeSeed = 1
        private var callCounter = 0
        private var callSeed = 1
        /**
         * decode XORs each of these three masks with the same 64-bit constant and folds the
         * results into every output char.
         */
        private val keyMaskLong = -6856958547573502210L
        private val keyMaskInt = -598896898
        private val keyMaskChar = '\u3d50'

        @JvmStatic
        fun initNameTables() {
            nameBytes = byteArrayOf()
            nameSeed = 242
        }

        /**
         * Writes a String of data's length into out[0]. It copies keyText and table, XORs seed
         * into key char 0 and adds offset to table char 2. Then, for each position, four
         * reflectively invoked methods yield a table index and a key index, update the shared
         * DecodeState and rewrite both copies. Finally it XORs the state's char with the data char
         * and the masks.
         */
        private fun decode(offset: Int, table: String?, seed: Char, data: String?, keyText: String?, out: Array<Any?>) {
            var step = decodeSeed
            decodeCounter = (step + 3) % 128
            val keyChars: CharArray?
            if (keyText != null) {
                step += 83
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    keyText.toCharArray()
                    throw NullPointerException()
                }
                keyChars = keyText.toCharArray()
            } else {
                keyChars = null
            }
            val dataChars = data?.toCharArray()
            val tableChars = table?.toCharArray()
            val state = DecodeState()
            // keyText, table and data are dereferenced with !!, so a null for any of them throws
            // NullPointerException.
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // These seeding writes need keyText to have at least one char and table at least
            // three; otherwise indexing throws ArrayIndexOutOfBoundsException.
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            tableCopy[2] = (tableCopy[2].code + offset).toChar()
            val length = dataChars!!.size
            val result = CharArray(length)
            val intType = Int::class.javaPrimitiveType!!
            state.index = 0
            // state.index drives the loop and advances only at the end of a completed pass, so the
            // reflective methods see the position being produced.
            while (state.index < length) {
                try {
                    val tableIndexArgs = arrayOf<Any?>(state)
                    // Each of the four methods is first requested from MethodCache.lookup by an
                    // int id. Only when that returns null is MethodCache.load called, with a name
                    // from buildName, the listed parameter types and values derived from platform
                    // calls with constant arguments.
                    var tableIndexMethod = MethodCache.lookup(512588608)
                    if (tableIndexMethod == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val nameSeedChar =
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val nameLength = elapsedCpuTime.compareTo(0L) + 34
                        val nameOffset = 593 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val start: Byte = 3
                        val shift = (start - 3).toByte()
                        tableIndexMethod = MethodCache.load(nameSeedChar, nameLength, nameOffset, -1417114600, false,
                            buildName(start.toShort(), shift.toInt(), shift), arrayOf<Class<*>>(Any::class.java))
                    }
                    val tableIndex = (tableIndexMethod as Method).invoke(null, *tableIndexArgs) as Int
                    val keyIndexArgs = arrayOf<Any?>(state)
                    var keyIndexMethod = MethodCache.lookup(612250520)
                    if (keyIndexMethod == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val nameSeedChar = (39818
                                - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toChar()
                        val nameLength = 37 - TextUtils.indexOf("", "", 0, 0)
                        val nameOffset = 1261 - TextUtils.indexOf("", '0', 0, 0)
                        val start = nameBytes!!.size.toByte()
                        val shift = (start - 4).toByte()
                        keyIndexMethod = MethodCache.load(nameSeedChar, nameLength, nameOffset, -1854159680, false,
                            buildName(start.toShort(), shift.toInt(), shift), arrayOf<Class<*>>(Any::class.java))
                    }
                    val keyIndex = (keyIndexMethod as Method).invoke(null, *keyIndexArgs) as Int
                    // The key char at index % 4, scaled by 32718, and the table char at tableIndex
                    // are passed with state to the mix method, whose return value is discarded.
                    val mixed = keyCopy[state.index % 4].code * 32718
                    val tableChar = tableCopy[tableIndex]
                    val mixArgs = arrayOfNulls<Any>(3)
                    mixArgs[2] = tableChar.code
                    mixArgs[1] = mixed
                    mixArgs[0] = state
                    var mixMethod = MethodCache.lookup(617796753)
                    if (mixMethod == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val nameSeedChar = (globalActionKeyTimeout.compareTo(0L) - 1).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val nameLength = 34 - elapsedRealtime.compareTo(0L)
                        val nameOffset = AndroidCharacter.getMirror('0').code + 2064
                        val start: Byte = 0
                        mixMethod = MethodCache.load(nameSeedChar, nameLength, nameOffset, -1848171575, false,
                            buildName(start.toShort(), start.toInt(), start),
                            arrayOf<Class<*>>(Any::class.java, intType, intType))
                    }
                    (mixMethod as Method).invoke(null, *mixArgs)
                    val mixed2 = keyCopy[keyIndex].code * 32718
                    val tableChar2 = tableCopy[tableIndex]
                    val charArgs = arrayOfNulls<Any>(2)
                    charArgs[1] = tableChar2.code
                    charArgs[0] = mixed2
                    var charMethod = MethodCache.lookup(-11446767)
                    if (charMethod == null) {
                        val nameSeedChar = Color.green(0).toChar()
                        val nameLength = 34 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val nameOffset = zoomControlsTimeout.compareTo(0L) + 2260
                        val shift: Byte = 0
                        charMethod = MethodCache.load(nameSeedChar, nameLength, nameOffset, 1247060297, false,
                            buildName(7.toShort(), shift.toInt(), shift), arrayOf<Class<*>>(intType, intType))
                    }
                    val charValue = (charMethod as Method).invoke(null, *charArgs) as Char
                    // The returned char overwrites the table at keyIndex and state.value
                    // overwrites the key at keyIndex, so later positions read tables changed by
                    // earlier ones, and the positions must be produced in order.
                    tableCopy[keyIndex] = charValue
                    keyCopy[keyIndex] = state.value
                    val current = state.value
                    val position = state.index
                    // Output char = state.value XOR data char XOR each mask after its XOR with the
                    // fixed 64-bit constant, the last two first narrowed to Int or Char. The work
                    // is done in Long, and the final toInt().toChar() keeps only the low 16 bits.
                    result[position] = (current.code.toLong() xor dataChars[position].code.toLong()
                            xor (keyMaskLong xor 0xa0d73087dc4d8efeUL.toLong())
                            xor (keyMaskInt.toLong() xor 0xa0d73087dc4d8efeUL.toLong()).toInt().toLong()
                            xor (keyMaskChar.code.toLong() xor 0xa0d73087dc4d8efeUL.toLong()).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    state.index = position + 1
                } catch (e: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException, so
                    // rethrowing the cause surfaces the exception the invoked method raised. Any
                    // Throwable with a cause is replaced by that cause, one level deep.
                    throw e.cause ?: e
                }
            }
            val decoded = String(result)
            val endStep = decodeCounter + 85
            decodeSeed = endStep % 128
            if (endStep % 2 == 0) {
                val trap = 6 / 0
                out[0] = decoded
                return
            }
            out[0] = decoded
        }

        /**
         * Builds an ISO-8859-1 string of 1 - 3 * count bytes. The first byte is start + 107, and
         * each later byte subtracts the nameBytes entry at a position that starts at 4 - 4 * shift
         * and rises by one per byte. count must be 0 or negative: a positive count makes the array
         * size negative and throws NegativeArraySizeException. With count 0 the loop returns after
         * one byte and never reads nameBytes.
         */
        private fun buildName(start: Short, shift: Int, count: Byte): String {
            var position = 3 - shift * 4
            val bytes = nameBytes
            var value = start + 107
            val scaled = count * 3
            val nameChars = ByteArray(1 - scaled)
            val last = 0 - scaled
            val index: Int
            // When nameBytes is null, the first byte is lowered by the starting position, and
            // nameBytes!! throws if a second byte is needed.
            if (bytes == null) {
                value += -position
                index = 0
            } else {
                index = 0
            }
            var current = index
            while (true) {
                position++
                nameChars[current] = value.toByte()
                // last is 0 - 3 * count, the final index of nameChars, so the loop writes exactly
                // nameChars.size bytes before returning.
                if (current == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(nameChars, Charsets.ISO_8859_1)
                }
                current++
                value += -bytes!![position]
            }
        }
    }
}
