/*
 * Holds a capture entry made of a name, a context and a text, with equality that compares the name
 * by value but the context and text by reference. Its string form joins the three values with
 * labels that toString produces at run time through the companion's decrypt. Decrypt finds its
 * per-character steps through MethodCache and calls them reflectively. decodeString supplies the
 * method names for those lookups. The companion's key fields and decode table are shared state
 * that both helpers read and neither writes.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Immutable holder whose three read-only properties are the only inputs to equals, hashCode and
 * toString.
 */
class CaptureEntry(
    val name: String,
    val context: ContextType,
    val text: TextType
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptureEntry) return false

        if (name != other.name) return false
        // Context and text are compared by identity, so two entries holding distinct but equal
        // context objects are not equal.
        if (context !== other.context) return false
        return text === other.text
    }

    override fun hashCode(): Int {
        // The usual 31-multiplier combination; equal entries share the same context and text
        // instances, so their hash codes agree.
        var result = name.hashCode()
        result = 31 * result + context.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        // Each label goes through a one-slot array because decrypt hands back its result in out[0]
        // rather than returning it.
        val nameLabelOut = arrayOfNulls<Any>(1)
        decrypt("", "", KeyEvent.getDeadChar(0, 0).toChar(), View.combineMeasuredStates(0, 0),
            "\u0000\u0000\u0000\u0000", nameLabelOut)
        val nameLabel = (nameLabelOut[0] as String).intern()
        val contextLabelOut = arrayOfNulls<Any>(1)
        decrypt("", "", (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
            Gravity.getAbsoluteGravity(0, 0) + 1585160089, "\u0000\u0000\u0000\u0000", contextLabelOut)
        val contextLabel = (contextLabelOut[0] as String).intern()
        val contextValue = context.toString()
        // This fraction's sign, mapped to -1, 0 or 1, is added to the table shift passed to
        // decrypt.
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val textLabelOut = arrayOfNulls<Any>(1)
        decrypt("", "", (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1092433163,
            "\u0000\u0000\u0000\u0000", textLabelOut)
        // The order is name label, name, context label, context value, text label, then text.
        return nameLabel + name + contextLabel + contextValue + (textLabelOut[0] as String).intern() + text + ""
    }

    companion object {
        /**
         * Companion fields are shared by every instance, and decodeString and decrypt read them
         * without writing them.
         */
        private var decodeTable: ByteArray = byteArrayOf()
        private var decodeSeed = 103
        private var keyLong = 6905210535238000237L
        private var keyInt = 2082823789
        private var keyChar = '\ue009'

        // Builds a short method name from the seed and the offsets in the decode table
        private fun decodeString(count: Int, decodeTableStart: Short, decodeSeedStart: Int): String {
            // With count 0, as at every call site here, rangeLength is 1. The loop stores only the
            // first byte, (decodeSeedStart + decodeSeed) truncated to a byte, and returns before
            // it reads decodeTable.
            val rangeLength = 1 - count * 3
            val decodeTableLocal = decodeTable
            var decodeTableIndex = decodeTableStart * 4 + 4
            var seed = decodeSeedStart + decodeSeed
            val result = ByteArray(rangeLength)
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = seed.toByte()
                if (next == rangeLength) {
                    // Each byte becomes one char with a zero high byte
                    return String(result, Charsets.ISO_8859_1)
                }
                // For longer results, each later byte subtracts the next table entry from the
                // running seed, starting at index decodeTableStart * 4 + 4.
                seed -= decodeTableLocal[decodeTableIndex]
                decodeTableIndex++
                index = next
            }
        }

        // Decodes a string; the per-character steps are done by methods resolved at run time
        private fun decrypt(source: String, keySource: String, keyXor: Char, tableShift: Int, tableSource: String, out: Array<Any?>) {
            val encoded = tableSource.toCharArray()
            val credential = keySource.toCharArray()
            val op = source.toCharArray()
            val cursor = Cursor()

            // order and routes are mutable working copies that the loop rewrites as it goes.
            val order = CharArray(credential.size)
            val routes = CharArray(encoded.size)
            System.arraycopy(credential, 0, order, 0, order.size)
            System.arraycopy(encoded, 0, routes, 0, routes.size)
            // Only the first key char is flipped by keyXor and only the third table char is
            // shifted by tableShift, so the table needs at least three chars and the key at least
            // one.
            order[0] = (order[0].code xor keyXor.code).toChar()
            routes[2] = routes[2] + tableShift.toChar().code
            val result = CharArray(op.size)
            cursor.index = 0
            // Each iteration produces one output char, and cursor carries both the index and the
            // value that the reflective steps leave in cursor.value.
            while (cursor.index < result.size) {
                try {
                    // Each step first asks MethodCache for a Method stored under a fixed key. It
                    // calls resolve, with a name from decodeString and the listed parameter types,
                    // only when that lookup returns null.
                    var tokenMethod = MethodCache.cached(1350754391)
                    if (tokenMethod == null) {
                        tokenMethod = MethodCache.resolve(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 3952,
                            KeyEvent.keyCodeFromString("").toChar(),
                            41 - TextUtils.lastIndexOf("", '0', 0),
                            1742715262, false, decodeString(0, 0, 2),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val token = (tokenMethod as Method).invoke(null, cursor) as Int

                    var valueMethod = MethodCache.cached(-310638235)
                    if (valueMethod == null) {
                        valueMethod = MethodCache.resolve(
                            3903 - (ViewConfiguration.getTouchSlop() shr 8),
                            (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 49,
                            -635350964, false, decodeString(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val value = (valueMethod as Method).invoke(null, cursor) as Int

                    // The mix step receives the cursor, the key char at index % 4 times 32718, and
                    // the route that token selects.
                    val mixed = order[cursor.index % 4].code * 32718
                    val routed = routes[token]
                    var mixMethod = MethodCache.cached(468741255)
                    if (mixMethod == null) {
                        mixMethod = MethodCache.resolve(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 3164,
                            (25757 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                            101 - Process.getGidForName(""),
                            749548974, false, decodeString(0, 0, 3),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (mixMethod as Method).invoke(null, cursor, mixed, routed.code)

                    val swapped = order[value].code * 32718
                    val swappedRoute = routes[token]
                    var swapMethod = MethodCache.cached(-894969560)
                    if (swapMethod == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        swapMethod = MethodCache.resolve(
                            Color.alpha(0) + 3846,
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                            58 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            -33914879, false, decodeString(0, 0, 1),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    // The swap step's char result replaces routes[value], which changes the route
                    // later tokens select.
                    routes[value] = (swapMethod as Method).invoke(null, swapped, swappedRoute.code) as Char

                    val keyed = cursor.value
                    // Feeding the keyed value back into order makes each output char depend on the
                    // ones before it.
                    order[value] = keyed
                    // The output char is the keyed value xor the source char xor three terms
                    // derived from the key fields, narrowed back to a char.
                    result[cursor.index] = (keyed.code.toLong()
                            xor op[cursor.index].code.toLong()
                            xor (keyLong xor 0x5fd43c657c255e6dL)
                            xor (keyInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong()
                            xor (keyChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                    cursor.index++
                } catch (ex: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, so rethrowing the
                    // cause surfaces the step's own exception; when there is no cause, the caught
                    // one is rethrown.
                    throw ex.cause ?: ex
                }
            }
            // The decoded chars are returned to the caller only through out[0].
            out[0] = String(result)
        }
    }

}
