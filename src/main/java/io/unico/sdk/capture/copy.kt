/*
 * Builds four deprecated public strings, plus one string picked by boolean flags, by running the
 * private decode routine. The companion's init block first resets the key bytes, counters and char
 * table, then calls decode four times with a byte and a length taken from platform calls, and
 * interns each result into a field. decode works through the input two chars at a time, using
 * methods fetched reflectively by numeric id and a char table, then XORs the output with one of
 * two masks. All of this state lives in shared companion fields, so initKeyBytes and
 * onErrorAcessoBio must run before decode, and each decode call changes the counters that the next
 * call starts from.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import outline.IndexMath

class copy {
    companion object AcessoBioListener {
        /**
         * Byte source for decodeName. initKeyBytes sets it to an empty array, so it is non-null,
         * and it is never indexed when only one byte has to be produced.
         */
        private var keyBytes: ByteArray? = null
        /**
         * Only its lowest bit is used, at the decodeName call inside decode. initKeyBytes sets it
         * to 215, so that bit is 1.
         */
        private var keyOffset: Int = 0
        /**
         * At the start of each decode call this is passed through a reflected char method, and the
         * result becomes the row width for every table index.
         */
        private var keyChar: Char = '\u0000'
        /**
         * Char table read as rows of width charValue, with index = row * width + column.
         * onErrorAcessoBio sets it to an empty array.
         */
        private var startdefault: CharArray? = null
        /**
         * Both counters stay in 0..127 through their % 128 updates. The last value written to
         * decodeCounterNext before decode's final loop fixes which XOR mask that loop applies.
         */
        private var decodeCounter: Int = 0
        private var decodeCounterNext: Int = 0
        /**
         * This pair also stays in 0..127. It changes only in init and in
         * onUserClosedCameraManually, where the parity of AskPermissionActivity + 113 chooses
         * between two strings.
         */
        private var onRequestPermissionsResult: Int = 0
        private var AskPermissionActivity: Int = 0

        @Deprecated("")
        @JvmField
        var onUserClosedCameraManually: String

        @Deprecated("")
        @JvmField
        var onSystemChangedTypeCameraTimeoutFaceInference: String

        @Deprecated("")
        @JvmField
        var onSystemClosedCameraTimeoutSession: String

        @Deprecated("")
        @JvmField
        var onErrorAcessoBio: String

        /**
         * Order matters here: the key bytes, table and keyChar must be set before decode reads
         * them, and the counters are reset so the first decode starts from decodeCounter 0.
         */
        init {
            keyOffset = 0
            initKeyBytes()
            decodeCounter = 0
            decodeCounterNext = 1
            onRequestPermissionsResult = 0
            AskPermissionActivity = 1
            onErrorAcessoBio()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            // The byte is 91 minus the sign of the thread time: any value above -1 gives 90,
            // exactly -1 gives 91, and anything below -1 gives 92.
            val b = (91 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toByte()
            val i = 6 - TextUtils.getOffsetBefore("", 0)
            // decode returns its result through this one-element array, and the cast below expects
            // a String in slot 0.
            val os = arrayOfNulls<Any>(1)
            decode("", b, i, os)
            // intern hands back the canonical String instance, so equal results also compare equal
            // by reference.
            onUserClosedCameraManually = (os[0] as String).intern()
            val b1 = ((ViewConfiguration.getPressedStateDuration() shr 16) + 81).toByte()
            val i1 = 4 - TextUtils.indexOf("", '0', 0, 0)
            val os1 = arrayOfNulls<Any>(1)
            decode("", b1, i1, os1)
            onSystemChangedTypeCameraTimeoutFaceInference = (os1[0] as String).intern()
            val b2 = ((ViewConfiguration.getEdgeSlop() shr 16) + 42).toByte()
            val i2 = Process.getGidForName("") + 10
            val os2 = arrayOfNulls<Any>(1)
            decode("", b2, i2, os2)
            onSystemClosedCameraTimeoutSession = (os2[0] as String).intern()
            val b3 = (KeyEvent.getModifierMetaStateMask().toByte() + 88).toByte()
            val i3 = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 6
            val os3 = arrayOfNulls<Any>(1)
            decode("", b3, i3, os3)
            onErrorAcessoBio = (os3[0] as String).intern()
            // AskPermissionActivity was just set to 1, so this stores (1 + 121) % 128 = 122.
            onRequestPermissionsResult = (AskPermissionActivity + 121) % 128
        }

        // Decodes a protected string literal of length i; the result is stored in os[0].
        private fun decode(s: String?, b: Byte, i: Int, os: Array<Any?>) {
            // The primitive int class is the parameter type used in every reflective lookup below.
            val c: Class<*> = Int::class.javaPrimitiveType!!
            val cs: CharArray?
            if (s != null) {
                // The counter step here sets the final XOR parity unless a later step in the pair
                // loop overwrites decodeCounterNext.
                decodeCounterNext = (decodeCounter + 25) % 128
                cs = s.toCharArray()
            } else {
                cs = null
            }
            // camera is handed to the reflective calls and carries the pair state read afterwards:
            // the current index, the two chars, and the row and column values.
            val camera = ResultCamera()
            // Works on a local copy. Each table char is replaced, in a new array, by what the
            // reflected method returns for its code, and the field is left untouched. After
            // onErrorAcessoBio the table is empty, so this loop does not iterate.
            var startdefault = this.startdefault
            if (startdefault != null) {
                val length = startdefault.size
                val cs1 = CharArray(length)
                for (i1 in 0 until length) {
                    decodeCounterNext = (decodeCounter + 31) % 128
                    val c1 = startdefault[i1]
                    val charValue: Char
                    try {
                        val os1 = arrayOf<Any?>(c1.code)
                        // The method is first looked up by numeric id. If that yields null, it is
                        // built through the longer lookup that takes a name, parameter types and
                        // extra numbers.
                        var o1 = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1196947388)
                        if (o1 == null) {
                            o1 = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1920,
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                33 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                1879748245,
                                false,
                                "",
                                arrayOf<Class<*>>(c),
                            )
                        }
                        // The null receiver means the method is invoked as a static method, and
                        // its result is cast to Char.
                        charValue = (o1 as Method).invoke(null, *os1) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the target, so rethrowing the
                        // cause passes the original error on to decode's caller.
                        throw e.cause ?: e
                    }
                    cs1[i1] = charValue
                }
                startdefault = cs1
            }
            val charValue: Char
            try {
                // keyChar goes through the same reflected char method, and the code of the result
                // is the row width for all the index arithmetic below.
                val os1 = arrayOf<Any?>(keyChar.code)
                val o1 = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1196947388)
                charValue = ((if (o1 == null)
                    io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                        1920 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        Drawable.resolveOpacity(0, 0).toChar(),
                        32 - TextUtils.indexOf("", '0', 0, 0),
                        1879748245,
                        false,
                        "",
                        arrayOf<Class<*>>(c),
                    ) else o1) as Method).invoke(null, *os1) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // With an odd length the last char has no partner, so it is shifted back by b on its
            // own and the pair loop stops at i - 1. For length 7, index 6 is handled here and the
            // pairs cover 0..5.
            val cs1 = CharArray(i)
            val i1: Int
            if (i % 2 != 0) {
                i1 = i - 1
                cs1[i1] = (cs!![i1].code - b).toChar()
            } else {
                i1 = i
            }
            // Walks the chars two at a time, keeping the current index in
            // camera.onUserClosedCameraManually so the reflected methods can see it.
            if (i1 > 1) {
                decodeCounterNext = (decodeCounter + 63) % 128
                camera.onUserClosedCameraManually = 0
                while (true) {
                    var index = camera.onUserClosedCameraManually
                    if (index >= i1) {
                        break
                    }
                    decodeCounterNext = (decodeCounter + 115) % 128
                    val c1 = cs!![index]
                    camera.onSystemChangedTypeCameraTimeoutFaceInference = c1
                    val c2 = cs[index + 1]
                    camera.onErrorAcessoBio = c2
                    // Two equal chars skip the table, and each is decoded by subtracting b.
                    if (c1 == c2) {
                        cs1[index] = (c1.code - b).toChar()
                        index++
                        cs1[index] = (c2.code - b).toChar()
                    } else {
                        val intValue: Int
                        try {
                            // The slots must match the 13 parameter types given to the lookup: the
                            // width goes in slots 2, 5, 8 and 11 (the int slots), and camera fills
                            // the rest.
                            val os1 = arrayOfNulls<Any>(13)
                            os1[12] = camera
                            os1[11] = charValue.code
                            os1[10] = camera
                            os1[9] = camera
                            os1[8] = charValue.code
                            os1[7] = camera
                            os1[6] = camera
                            os1[5] = charValue.code
                            os1[4] = camera
                            os1[3] = camera
                            os1[2] = charValue.code
                            os1[1] = camera
                            os1[0] = camera
                            var o1 = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(420478824)
                            if (o1 == null) {
                                val i2 = (ViewConfiguration.getFadingEdgeLength() shr 16) + 2032
                                val c3 = (33064 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                                val i3 = 35 - Process.getGidForName("")
                                // With keyOffset 215, b1 is 1 and b2 is 0, so the name comes from
                                // decodeName(1, 0, 0).
                                val b1 = (keyOffset and 1).toByte()
                                val b2 = (b1 - 1).toByte()
                                o1 = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    i2,
                                    c3,
                                    i3,
                                    777168449,
                                    false,
                                    decodeName(b1.toInt(), b2.toInt(), b2),
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, c, Any::class.java, Any::class.java, c,
                                        Any::class.java, Any::class.java, c, Any::class.java, Any::class.java, c,
                                        Any::class.java,
                                    ),
                                )
                            }
                            intValue = (o1 as Method).invoke(null, *os1) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The reflected result is compared with camera.start. If they are equal, a
                        // second method supplies the index for the first output char.
                        val start = camera.start
                        if (intValue == start) {
                            decodeCounterNext = (decodeCounter + 73) % 128
                            val intValue1: Int
                            try {
                                // The argument order matches the 11 parameter types below: the
                                // width sits in int slots 2, 3, 6, 7 and 9, and camera fills the
                                // others.
                                val os1 = arrayOfNulls<Any>(11)
                                os1[10] = camera
                                os1[9] = charValue.code
                                os1[8] = camera
                                os1[7] = charValue.code
                                os1[6] = charValue.code
                                os1[5] = camera
                                os1[4] = camera
                                os1[3] = charValue.code
                                os1[2] = charValue.code
                                os1[1] = camera
                                os1[0] = camera
                                var o1 = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1696776477)
                                if (o1 == null) {
                                    val i2 = 3440 - KeyEvent.keyCodeFromString("")
                                    val c3 = (MotionEvent.axisFromString("") + 1).toChar()
                                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val i3 = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 60
                                    val b1: Byte = 0
                                    val b2: Byte = b1
                                    o1 = io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                        i2,
                                        c3,
                                        i3,
                                        -1384093750,
                                        false,
                                        decodeName(b1.toInt(), b2.toInt(), b2),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, c, c, Any::class.java,
                                            Any::class.java, c, c, Any::class.java, c, Any::class.java,
                                        ),
                                    )
                                }
                                intValue1 = (o1 as Method).invoke(null, *os1) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // The second output index is row AcessoBioListener times the width
                            // plus column start; for example, row 2, width 5 and column 3 give 13.
                            val i2 = camera.AcessoBioListener * charValue.code + camera.start
                            val index1 = camera.onUserClosedCameraManually
                            cs1[index1] = startdefault!![intValue1]
                            cs1[index1 + 1] = startdefault[i2]
                        } else {
                            val firstRow = camera.onSystemClosedCameraTimeoutSession
                            val secondRow = camera.AcessoBioListener
                            // Equal rows: both column values are first passed through
                            // IndexMath.wrapIndex with the width, written back into camera, and
                            // then used within the shared row.
                            if (firstRow == secondRow) {
                                val i3 = IndexMath.wrapIndex(camera.firstColumn, charValue.code, 1, charValue.code)
                                camera.firstColumn = i3
                                val i4 = IndexMath.wrapIndex(start, charValue.code, 1, charValue.code)
                                camera.start = i4
                                val index1 = camera.onUserClosedCameraManually
                                cs1[index1] = startdefault!![firstRow * charValue.code + i3]
                                cs1[index1 + 1] = startdefault[secondRow * charValue.code + i4]
                                decodeCounterNext = (decodeCounter + 27) % 128
                            } else {
                                val i3 = secondRow * charValue.code + camera.firstColumn
                                val index1 = camera.onUserClosedCameraManually
                                cs1[index1] = startdefault!![firstRow * charValue.code + start]
                                cs1[index1 + 1] = startdefault[i3]
                            }
                        }
                    }
                    // Moves on to the next pair, and the while loop exits once the index reaches
                    // i1.
                    camera.onUserClosedCameraManually += 2
                }
            }
            // decodeCounterNext is not written inside this loop, so every step takes the same
            // branch. For example, if decodeCounterNext is 25, i3 is 78, which is even, so every
            // char is XORed with 0x359a and decodeCounter becomes 78.
            var i2 = 0
            while (i2 < i) {
                val i3 = decodeCounterNext + 53
                decodeCounter = i3 % 128
                if (i3 % 2 != 0) {
                    // With odd parity, the 0x4250 mask is applied and the loop jumps 30 positions,
                    // so the chars in between keep their pair-decoded values.
                    cs1[i2] = (cs1[i2].code xor 0x4250).toChar()
                    i2 += 30
                    continue
                }
                cs1[i2] = (cs1[i2].code xor 0x359a).toChar()
                i2++
            }
            os[0] = String(cs1)
        }

        /**
         * Empties the char table and sets keyChar. init calls it before any decode so both are
         * ready when decode reads them.
         */
        @JvmStatic
        fun onErrorAcessoBio() {
            startdefault = CharArray(0)
            keyChar = '\ucd9e'
        }

        /**
         * Picks one of five decoded strings from the flags. second wins, and counter parity then
         * picks between two strings. If first and third are both false, fourth selects its own
         * string, otherwise the string decoded on entry is returned. Every other case (first or
         * third true) falls through to the last string; for example, first = true with second =
         * false returns that last string whatever third and fourth are.
         */
        @JvmStatic
        fun onUserClosedCameraManually(
            first: Boolean,
            second: Boolean,
            third: Boolean,
            fourth: Boolean,
        ): String {
            AskPermissionActivity = (onRequestPermissionsResult + 15) % 128
            val b = (TextUtils.indexOf("", "", 0) + 87).toByte()
            val maxVolume = AudioTrack.getMaxVolume()
            // The length is 7 minus the sign of the maximum volume, so a positive volume gives 6.
            val i = 7 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
            val os = arrayOfNulls<Any>(1)
            // This default is decoded on every call, even on paths that return something else, so
            // it always advances the counters.
            decode("", b, i, os)
            val s = (os[0] as String).intern()
            if (second) {
                val i1 = AskPermissionActivity + 113
                onRequestPermissionsResult = i1 % 128
                val s1: String
                if (i1 % 2 != 0) {
                    // Color.red(0) and MeasureSpec.getSize(0) are both 0, so the odd branch uses
                    // byte 41 and length 84, and the even branch uses byte 90 and length 6.
                    val b1 = (41 ushr Color.red(0)).toByte()
                    val i2 = 84 ushr View.MeasureSpec.getSize(0)
                    val os1 = arrayOfNulls<Any>(1)
                    decode("", b1, i2, os1)
                    s1 = (os1[0] as String).intern()
                } else {
                    val b1 = (90 - Color.red(0)).toByte()
                    val i2 = 6 - View.MeasureSpec.getSize(0)
                    val os1 = arrayOfNulls<Any>(1)
                    decode("", b1, i2, os1)
                    s1 = (os1[0] as String).intern()
                }
                return s1
            }
            // Reached only when second is false. The counter update runs only when third is also
            // false.
            if (!third) {
                onRequestPermissionsResult = (AskPermissionActivity + 61) % 128
                if (!first) {
                    if (fourth) {
                        val b1 = (81 - (ViewConfiguration.getTouchSlop() shr 8)).toByte()
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val i1 = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 4
                        val os1 = arrayOfNulls<Any>(1)
                        decode("", b1, i1, os1)
                        return (os1[0] as String).intern()
                    }
                    return s
                }
            }
            // Shared fallback, reached when third is true or first is true.
            val b1 = (42 - TextUtils.indexOf("", "")).toByte()
            val i1 = 9 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val os1 = arrayOfNulls<Any>(1)
            decode("", b1, i1, os1)
            return (os1[0] as String).intern()
        }

        // Builds a method name for the reflective lookup from the key bytes.
        private fun decodeName(i: Int, i1: Int, b: Byte): String {
            // The output length is 1 - 4b, so the b = 0 used by both callers gives one byte. The
            // first byte is i + 107, and each later byte adds the next key byte to a running sum,
            // starting at keyBytes[i1 * 3 + 4].
            val i2 = b * 4
            val bs = keyBytes
            var i3 = i1 * 3 + 4
            val i4 = i + 107
            val bs1 = ByteArray(1 - i2)
            val i5 = 0 - i2
            var i6: Int
            var i7: Int
            if (bs == null) {
                i6 = i4 + i3++
                i7 = 0
            } else {
                i6 = i4
                i7 = 0
            }
            while (true) {
                bs1[i7] = i6.toByte()
                val i8 = i7 + 1
                // Stops right after writing index -4b, which is index 0 for both callers, so
                // keyBytes is not read.
                if (i7 == i5) {
                    // The (bytes, hibyte) String constructor builds each char as hibyte << 8
                    // combined with the unsigned byte; with hibyte 0, each char equals its byte
                    // value.
                    return java.lang.String(bs1, 0).toString()
                }
                val b1 = bs!![i3]
                i3++
                i6 = b1 + i6
                i7 = i8
            }
        }

        /**
         * Sets the key bytes to an empty array and keyOffset to 215. init calls this first so that
         * decodeName finds a non-null array.
         */
        @JvmStatic
        fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyOffset = 215
        }
    }
}
