/*
 * Holds a list of setOpaque items and turns it into a pair of strings: a decoded key, and the
 * Base64 of a decoded prefix followed by the items' Gson JSON. The companion rebuilds fixed
 * strings one character at a time, calling helper methods fetched by reflection and named by
 * buildMethodName from a small byte table. Its init must set nameTable, nameSeed and three Long,
 * Int and Char constants before the first decode. Each method of the class itself also advances
 * two counters shared by all instances, kept in 0 to 127 by modulo 128.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.Gson
import java.lang.reflect.Method

class setLayerType(private val items: List<setOpaque>) {

    /**
     * The JSON covers the items list only, and its form follows Gson's default reflective field
     * mapping for setOpaque.
     */
    private fun toJson(): String {
        val json = Gson().toJson(items)
        // The shared counters stay in 0 to 127 because every update is taken modulo 128; with the
        // init values, 0 plus 109 gives 109.
        val next = onRequestPermissionsResult + 109
        AskPermissionActivity = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return json
    }

    fun onErrorAcessoBio(): Pair<String, String> {
        val threadTime = SystemClock.currentThreadTimeMillis()
        // The sign of the thread time, minus one, becomes the mask: a time of 5 ms gives 1 minus
        // 1, so the mask is char 0.
        val keyMask = ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar()
        // Shifting a fling velocity right by 16 bits leaves 0 for any value under 65536.
        val tableShift = ViewConfiguration.getMinimumFlingVelocity() shr 16
        val keyOut = arrayOfNulls<Any>(1)
        decode("", "", keyMask, tableShift, "", keyOut)
        // decode writes its result into out[0] rather than returning it, so the value is read back
        // from keyOut and interned.
        val key = (keyOut[0] as String).intern()
        // combineMeasuredStates(0, 0) is 0, so the mask is char 61490.
        val prefixMask = (61490 - View.combineMeasuredStates(0, 0)).toChar()
        val prefixShift = 729780942 - TextUtils.getOffsetAfter("", 0)
        val prefixOut = arrayOfNulls<Any>(1)
        decode("", "", prefixMask, prefixShift, "", prefixOut)
        // The fully qualified name reaches the top-level Base64 function in setLayerPaint, because
        // an unqualified call here would resolve to this member of the same name.
        val pair = key to io.unico.sdk.capture.onErrorAcessoBio((prefixOut[0] as String).intern() + toJson() + "")
        val next = AskPermissionActivity + 69
        onRequestPermissionsResult = next % 128
        if (next % 2 != 0) {
            val quotient = 58 / 0
        }
        return pair
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val keyMask = (Process.myPid() shr 22).toChar()
        val tableShift = 1101198134 - Gravity.getAbsoluteGravity(0, 0)
        val out = arrayOfNulls<Any>(1)
        decode("", "", keyMask, tableShift, "", out)
        // The text is the decoded prefix, then the list's own toString, then a closing
        // parenthesis.
        val text = builder.append((out[0] as String).intern()).append(items).append(')').toString()
        AskPermissionActivity = (onRequestPermissionsResult + 81) % 128
        return text
    }

    /**
     * Equality is decided by identity first, then by type, then by comparing the items lists
     * element by element.
     */
    override fun equals(other: Any?): Boolean {
        val counter = AskPermissionActivity
        var next = (counter + 87) % 128
        onRequestPermissionsResult = next
        if (this === other) {
            next += 23
            AskPermissionActivity = next % 128
            return true
        }
        if (other !is setLayerType) {
            onRequestPermissionsResult = (counter + 1) % 128
            return false
        }

        if (items != other.items) return false

        return true
    }

    /**
     * The hash comes from items alone, which matches equals, so equal instances share a hash code.
     */
    override fun hashCode(): Int {
        onRequestPermissionsResult = (AskPermissionActivity + 125) % 128
        val hash = items.hashCode()
        onRequestPermissionsResult = (AskPermissionActivity + 71) % 128
        return hash
    }

    companion object onSystemChangedTypeCameraTimeoutFaceInference {
        /**
         * nameTable and nameSeed feed buildMethodName, which names each reflective helper decode
         * calls.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        /**
         * This Long, together with the Int and Char fields below, is set by
         * onUserClosedCameraManually() and folded into every decoded character.
         */
        private var onErrorAcessoBio = 0L
        private var onSystemClosedCameraTimeoutSession = 0
        private var startdefault = '\u0000'
        private var decodeCounter = 0
        private var decodeState = 0
        private var onRequestPermissionsResult = 0
        private var AskPermissionActivity = 0

        /**
         * Assigned once in init from a decode result; it is a lateinit var, so code outside can
         * still overwrite it.
         */
        lateinit var onUserClosedCameraManually: String

        /**
         * The order matters: initNameTable and onUserClosedCameraManually() must run before
         * decode, which reads the name table, nameSeed and the three constants.
         */
        init {
            nameSeed = 0
            initNameTable()
            decodeCounter = 0
            decodeState = 1
            onRequestPermissionsResult = 0
            AskPermissionActivity = 1
            onUserClosedCameraManually()
            val keyMask = Color.argb(0, 0, 0, 0).toChar()
            val tableShift = -1 - Process.getGidForName("")
            val out = arrayOfNulls<Any>(1)
            decode("", "", keyMask, tableShift, "", out)
            onUserClosedCameraManually = (out[0] as String).intern()
            // With AskPermissionActivity just set to 1, next is 42; that is even, so the branch
            // below is skipped.
            val next = AskPermissionActivity + 41
            onRequestPermissionsResult = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun onUserClosedCameraManually() {
            onErrorAcessoBio = 8415932399033096544L
            onSystemClosedCameraTimeoutSession = 2082823789
            startdefault = '\u5e6d'
        }

        @JvmStatic
        fun initNameTable() {
            // An empty table is enough only for names of one byte, which buildMethodName builds
            // without reading it.
            nameTable = byteArrayOf()
            // decode reads this seed as nameSeed and 7, which gives 1.
            nameSeed = 105
        }

        // Rebuilds an obfuscated string; the per-character steps are resolved through reflection.
        private fun decode(payload: String?, key: String?, keyMask: Char, tableShift: Int, table: String?, out: Array<Any?>) {
            // table and key may be null here, but the non-null assertions below throw
            // NullPointerException before any character is produced.
            val tableChars: CharArray?
            if (table != null) {
                decodeState = (decodeCounter + 77) % 128
                tableChars = table.toCharArray()
            } else {
                tableChars = null
            }
            val keyChars: CharArray?
            if (key != null) {
                decodeState = (decodeCounter + 75) % 128
                keyChars = key.toCharArray()
            } else {
                keyChars = null
            }
            val payloadChars = payload?.toCharArray()
            val state = io.unico.sdk.capture.Error()
            // The key needs at least four characters, because the loop reads keyCopy at position
            // modulo 4, and the table needs at least three, because index 2 is shifted.
            val keyLength = keyChars!!.size
            // The copies are working buffers that the loop rewrites at keyIndex, so each call
            // starts again from the caller's key and table.
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // Masking the first key character and shifting the third table character make the same
            // inputs give different output for different keyMask and tableShift values.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + tableShift).toChar()
            val resultLength = payloadChars!!.size
            val result = CharArray(resultLength)
            state.onSystemClosedCameraTimeoutSession = 0
            // The loop position lives on the Error object so the reflective helpers can read it
            // from state.
            while (state.onSystemClosedCameraTimeoutSession < resultLength) {
                decodeState = (decodeCounter + 5) % 128
                try {
                    // Each helper is fetched by a fixed int id; a null result means it is not yet
                    // available, and it is then built from a generated name and a parameter list.
                    var indexMethod: Any? = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1350754391)
                    if (indexMethod == null) {
                        val nameBase: Byte = 2
                        val nameLength = (nameBase - 2).toByte()
                        indexMethod = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            Gravity.getAbsoluteGravity(0, 0) + 3952,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            (Process.myTid() shr 22) + 42,
                            1742715262, false,
                            buildMethodName(nameBase.toShort(), nameLength, nameLength.toInt()),
                            arrayOf<Class<*>>(Any::class.java))
                    }
                    // The first helper turns the current state into the table index used for this
                    // character.
                    val tableIndex = (indexMethod as Method).invoke(null, state) as Int

                    var keyIndexMethod: Any? = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-310638235)
                    if (keyIndexMethod == null) {
                        val distance = PointF.length(0.0f, 0.0f)
                        val nameBase: Byte = 0
                        val nameLength = nameBase
                        keyIndexMethod = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 3903,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            48 - TextUtils.lastIndexOf("", '0'),
                            -635350964, false,
                            buildMethodName(nameBase.toShort(), nameLength, nameLength.toInt()),
                            arrayOf<Class<*>>(Any::class.java))
                    }
                    val keyIndex = (keyIndexMethod as Method).invoke(null, state) as Int

                    // The key character at position modulo 4, times 32718, goes to the step helper
                    // with the table character; its return value is ignored, so its effect reaches
                    // the loop only through state.
                    val mixed = keyCopy[state.onSystemClosedCameraTimeoutSession % 4].code * 32718
                    val tableChar = tableCopy[tableIndex]
                    var stepMethod: Any? = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(468741255)
                    if (stepMethod == null) {
                        val scale = TypedValue.complexToFloat(0)
                        val nameBase: Byte = 3
                        val nameLength = (nameBase - 3).toByte()
                        stepMethod = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            3164 - (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1),
                            (25756 - TextUtils.lastIndexOf("", '0')).toChar(),
                            101 - TextUtils.lastIndexOf("", '0', 0),
                            749548974, false,
                            buildMethodName(nameBase.toShort(), nameLength, nameLength.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java))
                    }
                    (stepMethod as Method).invoke(null, state, mixed, tableChar.code)

                    // keyIndex comes from the second helper and chooses both the key character
                    // multiplied here and the table slot rewritten below.
                    val mixedKey = keyCopy[keyIndex].code * 32718
                    val tableValue = tableCopy[tableIndex]
                    var charMethod: Any? = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-894969560)
                    if (charMethod == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val nameBase = (nameSeed and 7).toByte()
                        val nameLength = (nameBase - 1).toByte()
                        charMethod = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 3845,
                            KeyEvent.keyCodeFromString("").toChar(),
                            57 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            -33914879, false,
                            buildMethodName(nameBase.toShort(), nameLength, nameLength.toInt()),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java))
                    }
                    // The char helper's result replaces the table entry at keyIndex, so later
                    // characters see a changed table.
                    val swapped = (charMethod as Method).invoke(null, mixedKey, tableValue.code) as Char

                    tableCopy[keyIndex] = swapped
                    // The key character is read from state after the step helper has run and is
                    // written back into the key, so the key changes with every position.
                    val keyChar = state.onUserClosedCameraManually
                    keyCopy[keyIndex] = keyChar
                    val position = state.onSystemClosedCameraTimeoutSession
                    // The output character is the payload character xored with the evolving key
                    // character and the three constants, each re-xored with the same 64-bit
                    // literal; the Int and Char constants are narrowed first, and the final toChar
                    // keeps only the low 16 bits.
                    result[position] = ((keyChar.code xor payloadChars[position].code).toLong()
                            xor (onErrorAcessoBio xor 0x5fd43c657c255e6dL)
                            xor (onSystemClosedCameraTimeoutSession.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong()
                            xor (startdefault.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                    state.onSystemClosedCameraTimeoutSession = position + 1
                } catch (thrown: Throwable) {
                    // Reflective calls wrap a helper's exception in InvocationTargetException, so
                    // its cause is rethrown to surface the original error; anything without a
                    // cause is rethrown as is.
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
            }
            // The whole result replaces out[0] only after every position has been decoded.
            out[0] = String(result)
        }

        // Builds the reflective method name from the name table.
        private fun buildMethodName(base: Short, lengthSeed: Byte, offsetSeed: Int): String {
            // Each name byte starts at base plus 103, and every later byte adds the next delta
            // from the table.
            var value = base + 103
            var offset = offsetSeed * 4 + 4
            val table = nameTable
            // A lengthSeed of 0 gives a length of 1 and -1 gives 4, while any positive seed gives
            // a negative size and NegativeArraySizeException.
            val length = 1 - lengthSeed * 3
            val bytes = ByteArray(length)
            var index: Int
            // With no table, offset and value are bumped first, but a name longer than one byte
            // would then fail at the table read.
            if (table == null) {
                offset++
                value += length
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                // When the last byte is written the name is returned at once, so a one-byte name
                // never touches the table.
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Table bytes are signed, so a delta can lower the value as well as raise it.
                val delta = table!![offset]
                offset++
                value += delta
                index = next
            }
        }
    }
}
