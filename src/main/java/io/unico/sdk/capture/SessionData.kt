/*
 * Holds a session id and three optional lists of MappableItem, compares sessions by value, and
 * turns them into a map or text whose keys and labels come from the companion's decode routine at
 * run time. Both toMap and toString call decode once per key or label and pair each result with a
 * field, and lists become lists of per-item maps through toMapList. decode updates counters kept
 * in companion fields on every call. It resolves its per-character steps through ReflectionCache,
 * using names built by methodName from the keyBytes table that is set up when the companion
 * initializes.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method
import kotlin.math.sign

class SessionData(
    private val sessionId: Int?,
    private val listA: List<MappableItem>?,
    private val listB: List<MappableItem>?,
    private val listC: List<MappableItem>?,
) {

    /**
     * Converts each item with its own toMap, keeping list order. A null list yields an empty list,
     * and the result is a read-only copy of the working list.
     */
    private fun toMapList(list: List<MappableItem>?): List<Map<String, Any?>> {
        val mapList = mutableListOf<Map<String, Any?>>()
        list?.forEach { mapList.add(it.toMap()) }
        return mapList.toList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionData) return false

        // List equality is structural, so two sessions whose lists hold equal items in the same
        // order match even when the list instances differ, and a null field equals only null.
        return sessionId == other.sessionId &&
                listA == other.listA &&
                listB == other.listB &&
                listC == other.listC
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so a session with no id and no
        // lists hashes to 0. The same four fields as in equals are mixed with the usual 31
        // multiplier, so sessions that are equal also hash the same.
        var result = sessionId.hashCode()
        result = 31 * result + listA.hashCode()
        result = 31 * result + listB.hashCode()
        result = 31 * result + listC.hashCode()
        return result
    }

    fun toMap(): Map<String, Any?> {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // Each key is built by decode and then interned, so equal keys from repeated calls share
        // one String instance. The char and int arguments are computed from platform values read
        // at call time.
        val sessionKey = decode(
            "", "",
            (22944 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
            1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
            "",
        ).intern()
        val listAKey = decode(
            "", "",
            (57817 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1647471565,
            "",
        ).intern()
        val listAMaps = toMapList(listA)
        val listBKey = decode(
            "", "",
            (Color.red(0) + 9233).toChar(),
            ExpandableListView.getPackedPositionGroup(0L),
            "",
        ).intern()
        val listBMaps = toMapList(listB)
        val listCKey = decode(
            "", "",
            (23186 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) - 299864554,
            "",
        ).intern()
        // Null lists appear as empty lists rather than null, while a null sessionId is stored as a
        // null value under its key.
        return mapOf(
            sessionKey to sessionId,
            listAKey to listAMaps,
            listBKey to listBMaps,
            listCKey to toMapList(listC),
        )
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // Labels are decoded the same way as the map keys. StringBuilder.append of a list writes
        // its toString form, or null when the list is null.
        builder.append(
            decode("", "", (Process.myTid() shr 22).toChar(), TextUtils.getTrimmedLength(""), "").intern()
        ).append(sessionId)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        builder.append(
            decode("", "", View.getDefaultSize(0, 0).toChar(), 1 - zoomControlsTimeout.sign, "").intern()
        ).append(listA)
        builder.append(
            decode(
                "", "",
                (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                -345192945 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                "",
            ).intern()
        ).append(listB)
        val closing = decode(
            "", "",
            (-16755230 - Color.rgb(0, 0, 0)).toChar(),
            ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
            "",
        ).intern()
        // The last label is appended before the builder, listC and a closing parenthesis are
        // passed to t.u, and t.u's return value becomes the result.
        return t.u(builder.append(closing), listC, ')')
    }

    companion object {

        /**
         * Step table read by methodName. It starts null, and initKeyData replaces it during
         * companion initialization.
         */
        private var keyBytes: ByteArray? = null

        private var keyMarker = 0

        /**
         * Companion initializers run in declaration order, so this block runs after the two fields
         * above are set and before the fields declared below.
         */
        init {
            initKeyData()
        }

        private var opCount = 0

        /**
         * Starts odd, and decode keeps it odd.
         */
        private var opIndex = 1

        /**
         * This field and the next two are each xored with the same 64-bit constant inside decode,
         * and the results are folded into every output char.
         */
        private var xorKeyLong = 3840902236659544275L

        private var pendingError = 2082823789

        private var xorKeyChar = '\u5e6d'

        @JvmStatic
        fun initKeyData() {
            keyBytes = byteArrayOf()
            keyMarker = 236
        }

        /**
         * Decodes an obfuscated string. The per-character mixing steps are
         * looked up reflectively and cached by id.
         */
        private fun decode(data: String, key: String, keyXor: Char, shift: Int, table: String): String {
            // Each call advances opCount and opIndex, and the even-branch check depends on their
            // parity. From opIndex 1 we get opCount 84 and branch 117, which is odd, so opIndex
            // becomes 117. An odd opIndex always gives an even opCount and an odd branch, so under
            // sequential calls the throw below is never reached.
            opCount = (opIndex + 83) % 128
            val tableChars = table.toCharArray()
            opIndex = (opCount + 57) % 128
            val keyChars = key.toCharArray()
            val branch = opCount + 33
            opIndex = branch % 128
            val dataChars = data.toCharArray()
            if (branch % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            // Each call gets a fresh CipherState holding the running index and value shared with
            // the reflective steps.
            val state = CipherState()
            val keyCopy = keyChars.copyOf()
            val tableCopy = tableChars.copyOf()
            // keyXor seeds only the first key char, and shift seeds only the third table char.
            keyCopy[0] = (keyCopy[0].code xor keyXor.code).toChar()
            tableCopy[2] = (tableCopy[2].code + shift).toChar()
            val result = CharArray(dataChars.size)
            state.index = 0
            // Each pass writes one output char at state.index and then advances it, so the output
            // is as long as data.
            while (state.index < dataChars.size) {
                try {
                    // Each step is first looked up by a fixed id and loaded only when that lookup
                    // returns null. The loader receives a name from methodName and the parameter
                    // types that the invoke call below uses.
                    var firstMethod = ReflectionCache.cachedMethod(1350754391)
                    if (firstMethod == null) {
                        firstMethod = ReflectionCache.loadMethod(
                            TextUtils.getTrimmedLength("") + 3952,
                            ExpandableListView.getPackedPositionForGroup(0).sign.toChar(),
                            42 - KeyEvent.getDeadChar(0, 0),
                            1742715262,
                            false,
                            methodName(0, 1, 0),
                            arrayOf<Class<*>>(Any::class.java),
                        )
                    }
                    // The first two steps read state and return the indices used on the table and
                    // key working copies.
                    val firstIndex = (firstMethod as Method).invoke(null, state) as Int

                    var secondMethod = ReflectionCache.cachedMethod(-310638235)
                    if (secondMethod == null) {
                        secondMethod = ReflectionCache.loadMethod(
                            3904 - SystemClock.elapsedRealtime().sign,
                            (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                            49 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            -635350964,
                            false,
                            methodName(0, 3, 0),
                            arrayOf<Class<*>>(Any::class.java),
                        )
                    }
                    val secondIndex = (secondMethod as Method).invoke(null, state) as Int

                    // Key chars are picked cyclically by index mod 4, so index 5 uses keyCopy[1].
                    val mixed = keyCopy[state.index % 4].code * 32718
                    val tableChar = tableCopy[firstIndex]
                    var mixMethod = ReflectionCache.cachedMethod(468741255)
                    if (mixMethod == null) {
                        mixMethod = ReflectionCache.loadMethod(
                            3164 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (25757 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                            102 - View.getDefaultSize(0, 0),
                            749548974,
                            false,
                            methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java),
                        )
                    }
                    (mixMethod as Method).invoke(null, state, mixed, tableChar.code)

                    val keyMix = keyCopy[secondIndex].code * 32718
                    val nextTableChar = tableCopy[firstIndex]
                    var charMethod = ReflectionCache.cachedMethod(-894969560)
                    if (charMethod == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        charMethod = ReflectionCache.loadMethod(
                            ExpandableListView.getPackedPositionForGroup(0).sign + 3846,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 57,
                            -33914879,
                            false,
                            methodName(0, 2, 0),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java),
                        )
                    }
                    val mixedChar = (charMethod as Method).invoke(null, keyMix, nextTableChar.code) as Char

                    // The mixed char and the state's current value are written back at
                    // secondIndex, so later output chars depend on earlier passes.
                    tableCopy[secondIndex] = mixedChar
                    val current = state.value
                    keyCopy[secondIndex] = current
                    val position = state.index
                    // The output is state.value xor the input char, further xored with values
                    // derived from the three companion fields. The result is cut to Int and then
                    // to Char, which keeps its low 16 bits.
                    result[position] = (
                        (current.code xor dataChars[position].code).toLong()
                            xor (xorKeyLong xor 0x5fd43c657c255e6dL)
                            xor (pendingError.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong()
                            xor (xorKeyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
                        ).toInt().toChar()
                    // The index advances only after the write, so a failure leaves it at the
                    // failing position.
                    state.index = position + 1
                } catch (error: Throwable) {
                    // Reflective calls wrap the real failure; rethrow that one.
                    throw error.cause ?: error
                }
            }
            return String(result)
        }

        private fun methodName(offset: Short, start: Byte, length: Short): String {
            // With length 0, scaled and last are both 0, so out holds one byte and the loop
            // returns after its first store without reading keyBytes. That byte is 106 minus
            // start, and it is unchanged when keyBytes is null because last is 0.
            var source = 4 - offset * 2
            val scaled = length * 3
            var value = 106 - start
            val bytes = keyBytes
            val out = ByteArray(1 - scaled)
            val last = 0 - scaled
            val pos: Int
            if (bytes == null) {
                pos = 0
                source++
                value = last + value
            } else {
                pos = 0
            }
            var i = pos
            while (true) {
                out[i] = value.toByte()
                if (i == last) {
                    // Each byte becomes the char with the same low byte.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                // For longer outputs, each next byte is the previous byte plus a step read from
                // keyBytes, walking forward from source.
                val step = bytes!![source]
                i++
                source++
                value += step
            }
        }
    }
}
