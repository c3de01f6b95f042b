/*
 * Holds a liveness analysis result (folder id, resolution and per-media results) as a Gson-mapped,
 * parcelable data class. Its toString builds text from three labels produced at run time by
 * decodeString, each appended just before the matching property. decodeString maps a character
 * table through a reflectively resolved method, decodes its input two characters at a time using
 * row and column values kept in a shared CipherState, and then applies an XOR pass. buildKeyString
 * supplies a name argument for one of those reflective lookups.
 */
package io.unico.liveness.sdk.analysis.entity

import android.os.Parcelable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import io.unico.internal.CipherState
import io.unico.internal.MethodCache
import java.lang.reflect.Method
import kotlinx.parcelize.Parcelize
import util.IndexMath

/**
 * An object representing the analysis result of the liveness of uploaded media.
 *
 * @property folderId Folder id of the uploaded media
 * @property resolution Result Classification
 * @property analysisResults List of result analysis of uploaded media
 */
@Parcelize
data class RequestResult(
    @SerializedName("folder_id")
    val folderId: String?,
    @SerializedName("resolution")
    val resolution: Resolution,
    @SerializedName("analysis_results")
    val analysisResults: List<AnalysisResult>
) : Parcelable {

    /**
     * Each label's offset byte and length are computed from platform calls on constant inputs. The
     * label is then decoded into a one-slot array and interned before the property is appended.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // The sign of fraction (1, 0 or -1) is added to 30 and truncated to a byte, so a zero
        // fraction gives offset 30.
        val prefixOffset = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 30).toByte()
        // The result of normalizeMetaState(0) is subtracted from 23 to give the number of
        // characters decodeString produces for this label.
        val prefixLength = 23 - KeyEvent.normalizeMetaState(0)
        val prefix = arrayOfNulls<Any>(1)
        // decodeString writes its result into prefix[0] instead of returning it, so the cast below
        // reads that slot.
        decodeString(prefixOffset, "", prefixLength, prefix)
        val builder1 = builder.append((prefix[0] as String).intern()).append(folderId)
        val resolutionOffset = (TextUtils.getTrimmedLength("") + 114).toByte()
        val fraction1 = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // The length is 13 minus the sign of fraction1, so a zero fraction keeps it at 13.
        val resolutionLength = 13 - (if (fraction1 > 0.0f) 1 else if (fraction1 == 0.0f) 0 else -1)
        val resolutionLabel = arrayOfNulls<Any>(1)
        decodeString(resolutionOffset, "", resolutionLength, resolutionLabel)
        val builder2 = builder1.append((resolutionLabel[0] as String).intern()).append(resolution)
        val cpuTime = android.os.Process.getElapsedCpuTime()
        // The offset is 79 plus the sign of the process's elapsed CPU time, read fresh on every
        // call.
        val resultsOffset = ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 79).toByte()
        // The window touch slop shifted right by 8 is subtracted from 18 to give the length of the
        // results label.
        val resultsLength = 18 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val resultsLabel = arrayOfNulls<Any>(1)
        decodeString(resultsOffset, "", resultsLength, resultsLabel)
        return t.u(builder2.append((resultsLabel[0] as String).intern()), analysisResults, ')')
    }

    /**
     * Shared decoding state: two counters updated during decodeString, the substitution table, the
     * key character and the byte table used by buildKeyString.
     */
    companion object {
        private var runState = 0

        private var folderState = 1

        /**
         * Passed through the same resolved method as the table characters. The code of the
         * resulting char becomes the table width used for row and column indexing.
         */
        private val analysisChar: Char = '\u8bfb'

        /**
         * Read as a flat grid row by row: the char at row r, column c sits at index r * width + c.
         */
        private val chars: CharArray = charArrayOf()

        /**
         * Supplies the successive differences that buildKeyString subtracts from its running byte
         * value.
         */
        private val nameBytes: ByteArray = byteArrayOf()

        // Decodes an encrypted string literal pair by pair through the substitution table and stores it in textAnalysis[0].
        private fun decodeString(
            paletteChars: Byte,
            string: String,
            length: Int,
            textAnalysis: Array<Any?>
        ) {
            // The primitive int class serves as the parameter type for every reflective method
            // resolved below.
            val intClass = Int::class.javaPrimitiveType
            val entryState = runState + 115
            folderState = entryState % 128
            if (entryState % 2 == 0) {
                throw NullPointerException()
            }
            // Characters are read from here in pairs, so the array must hold at least length
            // characters.
            val folderIds = string.toCharArray()
            // The code sets position, firstChar and secondChar here. It reads rowA, rowB, colA and
            // colB back after the first reflective call without setting them itself.
            val rowCol = CipherState()
            var analysisChars = chars
            val mappedChars = CharArray(analysisChars.size)
            // Each table char is mapped by the method stored under -742959123. MethodCache.resolve
            // is consulted only when the lookup returns null.
            for (i in analysisChars.indices) {
                val args = arrayOf<Any?>(analysisChars[i].code)
                mappedChars[i] = try {
                    var method = MethodCache.lookup(-742959123)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        method = MethodCache.resolve(
                            (if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar(),
                            27 - android.os.Process.getGidForName(""),
                            252 - TextUtils.getCapsMode("", 0, 0),
                            1722982581,
                            false,
                            "",
                            arrayOf<Class<*>?>(intClass)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException, so the
                    // cause is rethrown to surface the invoked method's own exception.
                    throw e.cause ?: e
                }
            }
            // From here on, the mapped copy stands in for the table locally, and the companion's
            // array is not written.
            analysisChars = mappedChars

            // The key char goes through the same method as the table, and its code becomes the
            // grid width.
            val keyArgs = arrayOf<Any?>(analysisChar.code)
            val key = try {
                val cached = MethodCache.lookup(-742959123)
                ((cached ?: MethodCache.resolve(
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                    27 - TextUtils.indexOf("", '0'),
                    252 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    1722982581,
                    false,
                    "",
                    arrayOf<Class<*>?>(intClass)
                )) as Method).invoke(null, *keyArgs) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val width = key.code

            val decodedChars = CharArray(length)
            val pairEnd: Int
            // With an odd length, the last character has no partner. It is decoded on its own by
            // subtracting the offset and kept out of the pair loop. For example, length 23 gives
            // pairEnd 22, and index 22 is handled here.
            if (length % 2 != 0) {
                pairEnd = length - 1
                decodedChars[pairEnd] = (folderIds[pairEnd].code - paletteChars).toChar()
            } else {
                pairEnd = length
            }
            // The pair loop runs only when at least one full pair exists below pairEnd.
            if (pairEnd > 1) {
                rowCol.position = 0
                folderState = (runState + 73) % 128
                while (true) {
                    val pos = rowCol.position
                    if (pos >= pairEnd) {
                        break
                    }
                    val firstChar = folderIds[pos]
                    rowCol.firstChar = firstChar
                    val secondChar = folderIds[pos + 1]
                    rowCol.secondChar = secondChar
                    // A pair of identical characters skips the table and is decoded by plain
                    // offset subtraction.
                    if (firstChar == secondChar) {
                        decodedChars[pos] = (firstChar.code - paletteChars).toChar()
                        decodedChars[pos + 1] = (secondChar.code - paletteChars).toChar()
                    } else {
                        val positionArgs = arrayOf<Any?>(
                            rowCol, rowCol, width, rowCol, rowCol, width, rowCol,
                            rowCol, width, rowCol, rowCol, width, rowCol
                        )
                        // The returned column is compared with rowCol.colB to decide between the
                        // same-column, same-row and crossed cases.
                        val firstColumn = try {
                            var method = MethodCache.lookup(-1614362391)
                            if (method == null) {
                                val nameChar = (48985 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                method = MethodCache.resolve(
                                    nameChar,
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 32,
                                    380 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                    717438897,
                                    false,
                                    "",
                                    arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, intClass, Any::class.java,
                                        Any::class.java, intClass, Any::class.java, Any::class.java,
                                        intClass, Any::class.java, Any::class.java, intClass,
                                        Any::class.java
                                    )
                                )
                            }
                            (method as Method).invoke(null, *positionArgs) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val colB = rowCol.colB
                        // Same-column case: a second reflective method supplies the first index,
                        // while the second index is computed directly from rowB and colB.
                        if (firstColumn == colB) {
                            // Both chars share a column
                            val columnArgs = arrayOf<Any?>(
                                rowCol, rowCol, width, width, rowCol, rowCol,
                                width, width, rowCol, width, rowCol
                            )
                            val firstIndex = try {
                                var method = MethodCache.lookup(535615353)
                                if (method == null) {
                                    val nameChar = ExpandableListView.getPackedPositionType(0L).toChar()
                                    val nameLength = (ViewConfiguration.getEdgeSlop() shr 16) + 36
                                    val nameOffset = (ViewConfiguration.getTouchSlop() shr 8) + 3119
                                    val seed = 0.toByte()
                                    val seed1 = seed
                                    method = MethodCache.resolve(
                                        nameChar,
                                        nameLength,
                                        nameOffset,
                                        -1427562463,
                                        false,
                                        buildKeyString(seed.toInt(), seed1.toInt(), seed1.toInt()),
                                        arrayOf<Class<*>?>(
                                            Any::class.java, Any::class.java, intClass, intClass,
                                            Any::class.java, Any::class.java, intClass, intClass,
                                            Any::class.java, intClass, Any::class.java
                                        )
                                    )
                                }
                                (method as Method).invoke(null, *columnArgs) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // For example, width 5, rowB 2 and colB 3 give index 2 * 5 + 3 = 13.
                            val secondIndex = rowCol.rowB * width + rowCol.colB
                            val pos1 = rowCol.position
                            decodedChars[pos1] = analysisChars[firstIndex]
                            decodedChars[pos1 + 1] = analysisChars[secondIndex]
                        } else {
                            val rowA = rowCol.rowA
                            val rowB = rowCol.rowB
                            if (rowA == rowB) {
                                // Both chars share a row
                                folderState = (runState + 97) % 128
                                // Both columns are passed through IndexMath.step with width, 1 and
                                // width, and the results are stored back into rowCol before
                                // indexing each char's own row.
                                rowCol.colA = IndexMath.step(rowCol.colA, width, 1, width)
                                val nextColA = rowCol.colA
                                rowCol.colB = IndexMath.step(colB, width, 1, width)
                                val nextColB = rowCol.colB
                                val pos1 = rowCol.position
                                decodedChars[pos1] = analysisChars[rowA * width + nextColA]
                                decodedChars[pos1 + 1] = analysisChars[rowB * width + nextColB]
                            } else {
                                // Crossed case: the columns are exchanged, so the first output
                                // uses rowA with colB and the second uses rowB with colA. For
                                // example, width 5, rowA 0, colA 1, rowB 2 and colB 3 give indices
                                // 3 and 11.
                                val secondIndex = rowB * width + rowCol.colA
                                val pos1 = rowCol.position
                                decodedChars[pos1] = analysisChars[rowA * width + colB]
                                decodedChars[pos1 + 1] = analysisChars[secondIndex]
                            }
                        }
                    }
                    // pairEnd is even and position starts at 0, so stepping by 2 lands exactly on
                    // pairEnd and ends the loop.
                    rowCol.position += 2
                }
            }
            // Each character is XORed with a constant picked by the parity of runState + 73. When
            // that sum is odd, every index from 0 to length - 1 is XORed with 0x359a in turn.
            var ix = 0
            while (ix < length) {
                val loopState = runState + 73
                folderState = loopState % 128
                if (loopState % 2 == 0) {
                    decodedChars[ix] = (decodedChars[ix].code xor 0x7504).toChar()
                    ix += 127
                    continue
                }
                decodedChars[ix] = (decodedChars[ix].code xor 0x359a).toChar()
                ix++
            }
            // The result goes into slot 0 of the caller's array, which is where toString reads it.
            textAnalysis[0] = String(decodedChars)
        }

        // Builds a lookup name from the byte table; each byte maps to the char of the same low 8 bits.
        private fun buildKeyString(i: Int, k: Int, j: Int): String {
            // From decodeString the arguments are all zero. That gives offset 0, index 3 and a
            // one-byte array whose last index is 0, so the first byte is written and the string is
            // returned on the first pass.
            val elements = nameBytes
            val offset = i * 4
            // index starts at 3 and is pre-incremented before each read, so the first table
            // element consumed is at index 4.
            var index = 3 - j * 4
            var value = 119 - k * 4
            val bytes = ByteArray(1 - offset)
            val last = 0 - offset
            var length = 0
            while (true) {
                bytes[length] = value.toByte()
                val next = length + 1
                if (length == last) {
                    // ISO-8859-1 maps each byte to the char with the same low 8 bits, so any byte
                    // value converts without loss.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                value = -elements[index] + value
                length = next
            }
        }
    }
}
