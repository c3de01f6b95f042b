/*
 * Answers three Boolean device questions for getHeightPixels from the given Context: whether the
 * resources configuration reports keyboard value 1, whether a string built by decodeString equals
 * the external storage state, and whether a Secure setting named by such a string reads 1. The two
 * string checks derive their arguments from Android calls on zero or empty inputs and read the
 * decoded text back from a one-element array. decodeString gets its helpers as Method objects
 * looked up by id and invokes them statically. The companion's counters and tables are shared by
 * every instance and every call.
 */
package io.unico.sdk.capture

import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.provider.Settings
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

internal class values(private val context: Context) : getHeightPixels {

    /**
     * State shared by all instances; each counter pair is updated with mod 128 from non-negative
     * values, so it stays in 0..127.
     */
    companion object {
        /**
         * Byte table read step by step by decodeMethodName; initTables assigns it.
         */
        private var emptyBytes: ByteArray? = null
        private var seedValue = 0
        private var startdefault: ShortArray? = null
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 1
        /**
         * keyOffset, lengthKey and builderKey are either passed unchanged to the reflected helpers
         * or XORed with the same 64-bit constant before use.
         */
        private var keyOffset: Int = -1949498685
        private var lengthKey: Int = -41048782
        private var builderKey: Int = 913731234
        /**
         * Source of the per-character bytes in decodeString; while it is non-null, that path is
         * taken instead of startdefault.
         */
        private var encodedTable: ByteArray? = byteArrayOf()

        /**
         * Runs when the companion is first initialised, so emptyBytes is assigned before
         * decodeMethodName can read it.
         */
        init {
            initTables()
        }

        @JvmStatic
        fun initTables() {
            emptyBytes = byteArrayOf()
            seedValue = 17
        }

        // Decodes a string from the encoded tables; helper methods are resolved reflectively.
        private fun decodeString(
            index: Int,
            offset: Int,
            shortKey: Short,
            byteKey: Byte,
            code: Int,
            result: Array<Any?>,
        ) {
            // state carries the read position (AcessoBioListener), the loop count
            // (onErrorAcessoBio) and the current and previous character across the helper call and
            // the loop.
            val state = getIp()
            val builder = StringBuilder()
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            // Asks for the helper by id; if null comes back, a Method is obtained from
            // onSystemClosedCameraTimeoutSession with a decodeMethodName result and two int
            // parameters, then invoked statically with offset and lengthKey to give the length.
            var length: Int = try {
                var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1281306617)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val b1: Byte = 0
                    val b2: Byte = b1
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        4380 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                        Color.blue(0).toChar(),
                        42 - TextUtils.getOffsetAfter("", 0),
                        2063759056,
                        false,
                        decodeMethodName(b1.toShort(), b2.toShort(), b2.toInt()),
                        arrayOf<Class<*>>(intType, intType)
                    )
                }
                (method as Method).invoke(null, offset, lengthKey) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps anything the helper throws in InvocationTargetException, so
                // the cause is rethrown to surface the helper's own exception.
                throw e.cause ?: e
            }
            // A length of -1 switches to taking the length from the tables instead.
            val useTable = if (length == -1) 1 else 0
            if (useTable != 0) {
                var table = encodedTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    // Each byte is mapped through a one-int helper into a new array; only the
                    // local table is replaced, and the length read below still indexes
                    // encodedTable.
                    for (i in 0 until size) {
                        val b1 = table[i]
                        val byteValue = try {
                            var method =
                                onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1334442143)
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val b2: Byte = 0
                                val b3: Byte = b2
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    3846 - Color.red(0),
                                    (elapsedRealtime.compareTo(0L) - 1).toChar(),
                                    57 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                    -2027200952,
                                    false,
                                    decodeMethodName(b2.toShort(), b3.toShort(), (b3 + 1).toByte().toInt()),
                                    arrayOf<Class<*>>(intType)
                                )
                            }
                            (method as Method).invoke(null, b1.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[i] = byteValue
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = encodedTable
                    // Same two-int helper as above, here turning index and keyOffset into a
                    // position in encodedTable.
                    val position = try {
                        var method =
                            onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1281306617)
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val b1: Byte = 0
                            val b2: Byte = b1
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                globalActionKeyTimeout.compareTo(0L) + 4379,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                                42 - ExpandableListView.getPackedPositionGroup(0L),
                                2063759056,
                                false,
                                decodeMethodName(b1.toShort(), b2.toShort(), b2.toInt()),
                                arrayOf<Class<*>>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, index, keyOffset) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The stored byte and lengthKey are each XORed with the same constant,
                    // truncated to Int, added and narrowed to a byte, so a table-derived length
                    // lies in -128..127; the startdefault branch narrows to a short instead.
                    length = ((source!![position].toLong() xor -0x7156e4ca02725aa2L).toInt().toByte() +
                            (lengthKey.toLong() xor -0x7156e4ca02725aa2L).toInt()).toByte().toInt()
                } else {
                    length = ((startdefault!![index + (keyOffset.toLong() xor -0x7156e4ca02725aa2L).toInt()]
                        .toLong() xor -0x7156e4ca02725aa2L).toInt().toShort() +
                            (lengthKey.toLong() xor -0x7156e4ca02725aa2L).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips all decoding, so result receives whatever the
            // still-empty builder holds.
            if (length > 0) {
                val step = counterA + 9
                counterB = step % 128
                val start: Int
                val extra: Int
                // Both parity branches compute a start position; extra adds 1 only when the length
                // came from the tables.
                if (step % 2 == 0) {
                    start = ((index shl length) ushr 5) - (keyOffset + -8166966530558548642L).toInt()
                    extra = if (useTable == 0) 0 else 1
                } else {
                    start = index + length - 2 + (keyOffset.toLong() xor -0x7156e4ca02725aa2L).toInt()
                    extra = if (useTable == 0) 0 else 1
                }
                // AcessoBioListener is the read index and is decremented per character, so
                // characters are taken from the table back to front.
                state.AcessoBioListener = start + extra
                // The four-argument helper receives state, code, builderKey and the builder; its
                // return value is cast to StringBuilder and receives the first character.
                val appended = try {
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1283452354)
                    if (method == null) {
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            1795 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            (TextUtils.indexOf("", '0') + 1).toChar(),
                            TextUtils.indexOf("", '0') + 45,
                            2065872107,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, intType, intType, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, code, builderKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.onSystemChangedTypeCameraTimeoutFaceInference)
                // The first character becomes the previous one for the running sum below.
                state.onSystemClosedCameraTimeoutSession = state.onSystemChangedTypeCameraTimeoutFaceInference
                var table = encodedTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var i = 0
                    while (i < size) {
                        val turn = counterB + 35
                        counterA = turn % 128
                        if (turn % 2 != 0) {
                            decoded[i] = (table[i].toLong() or -0x7156e4ca02725aa2L).toInt().toByte()
                            continue
                        }
                        decoded[i] = (table[i].toLong() xor -0x7156e4ca02725aa2L).toInt().toByte()
                        i++
                    }
                    table = decoded
                }
                // fromTable is fixed once here, so every character in the loop comes from the same
                // table.
                val fromTable = if (table != null) 1 else 0
                // The count starts at 1 because one character was already appended, so length
                // characters are produced in total.
                state.onErrorAcessoBio = 1
                while (state.onErrorAcessoBio < length) {
                    if (fromTable != 0) {
                        val b1 = (encodedTable!![state.AcessoBioListener--].toLong() xor -0x7156e4ca02725aa2L)
                            .toInt().toByte()
                        // Each new char is the previous char's code plus the XOR-decoded byte
                        // added to shortKey, narrowed to a byte and XORed with byteKey; with both
                        // keys 0, a decoded value of 3 after 'a' yields 'd'.
                        state.onSystemChangedTypeCameraTimeoutFaceInference =
                            (state.onSystemClosedCameraTimeoutSession.code +
                                    ((b1 + shortKey).toByte().toInt() xor byteKey.toInt())).toChar()
                    } else {
                        // Same running sum, but reading shorts from startdefault when there is no
                        // byte table.
                        val s1 = (startdefault!![state.AcessoBioListener--].toLong() xor -0x7156e4ca02725aa2L)
                            .toInt().toShort()
                        state.onSystemChangedTypeCameraTimeoutFaceInference =
                            (state.onSystemClosedCameraTimeoutSession.code +
                                    ((s1 + shortKey).toShort().toInt() xor byteKey.toInt())).toChar()
                    }
                    builder.append(state.onSystemChangedTypeCameraTimeoutFaceInference)
                    state.onSystemClosedCameraTimeoutSession = state.onSystemChangedTypeCameraTimeoutFaceInference
                    state.onErrorAcessoBio++
                    counterB = (counterA + 13) % 128
                }
            }
            // result is an out parameter; callers read the text from result[0].
            result[0] = builder.toString()
        }

        // Builds the name of a reflectively resolved method from the byte table.
        private fun decodeMethodName(s: Short, s1: Short, i: Int): String {
            // The first byte is 97 + 3*i, each later byte adds the next table entry, and 1 - 3*s1
            // bytes are produced; with s1 zero, one byte is written and the table is never read.
            var pos = 3 - s * 3
            var current = i * 3 + 97
            val table = emptyBytes
            val count = s1 * 3
            val out = ByteArray(1 - count)
            val last = 0 - count
            var outIndex: Int
            if (table == null) {
                outIndex = 0
                current += last
            } else {
                outIndex = 0
            }
            while (true) {
                out[outIndex] = current.toByte()
                if (outIndex == last) {
                    // ISO-8859-1 maps each byte to exactly one char.
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                outIndex++
                current += table!![pos]
            }
        }
    }

    /**
     * Both parity branches test the same condition, keyboard == 1 (Configuration.KEYBOARD_NOKEYS),
     * so the result depends only on the configuration; the counters change as a side step.
     */
    override fun onErrorAcessoBio(): Boolean {
        val counter = stateIndexA + 19
        stateIndexB = counter % 128
        if (if (counter % 2 == 0) context.resources.configuration.keyboard == 1
            else context.resources.configuration.keyboard == 1
        ) {
            stateIndexB = (stateIndexA + 35) % 128
            return true
        }
        return false
    }

    override fun onSystemChangedTypeCameraTimeoutFaceInference(): Boolean {
        stateIndexA = (stateIndexB + 41) % 128
        val index = ExpandableListView.getPackedPositionType(0L) - 1983948690
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val offset = packedPositionForChild.compareTo(0L) - 108
        val shortKey = View.MeasureSpec.getSize(0).toShort()
        val byteKey = (Color.rgb(0, 0, 0) + 16777216).toByte()
        val code = 872690806 - TextUtils.lastIndexOf("", '0', 0, 0)
        val result = arrayOfNulls<Any>(1)
        decodeString(index, offset, shortKey, byteKey, code, result)
        // Kotlin == on String calls equals, so the decoded text is compared by content with the
        // current external storage state.
        val areEqual = (result[0] as String).intern() == android.os.Environment.getExternalStorageState()
        val counter = stateIndexA + 53
        stateIndexB = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return areEqual
    }

    override fun onSystemClosedCameraTimeoutSession(): Boolean {
        val contentResolver: ContentResolver = context.contentResolver
        // The decoded string becomes a Settings.Secure key; getInt returns the default 0 when the
        // setting is absent, which leads to false.
        val index = -1983948702 - TextUtils.lastIndexOf("", '0', 0)
        val offset = TextUtils.getOffsetAfter("", 0) - 109
        val shortKey = View.MeasureSpec.makeMeasureSpec(0, 0).toShort()
        val byteKey = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toByte()
        val code = View.resolveSizeAndState(0, 0, 0) + 872690789
        var enabled = true
        val result = arrayOfNulls<Any>(1)
        decodeString(index, offset, shortKey, byteKey, code, result)
        if (Settings.Secure.getInt(contentResolver, (result[0] as String).intern(), 0) == 1) {
            // A setting value of 1 still gives true only when stateIndexA + 1 is odd.
            val counter = stateIndexA + 1
            stateIndexB = counter % 128
            if (counter % 2 == 0) {
                enabled = false
            }
        } else {
            enabled = false
        }
        val counter = stateIndexA + 71
        stateIndexB = counter % 128
        if (counter % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return enabled
    }
}
