/*
 * Reports the device's active connection type and a network classification string, using system
 * services fetched once at construction. The constructor decodes two service names, looks up a
 * ConnectivityManager and a TelephonyManager, and keeps both for the query methods.
 * connectionTypeName reads the active network through the connectivity manager. networkGeneration
 * first checks a decoded permission, then maps the telephony network type code to a decoded
 * string. Every literal string comes from decodeChars or decodeLongs, which write into a
 * one-element output array and call helpers found through MethodLookup, whose method names come
 * from decryptString. All counters and tables live in the companion object, so every instance
 * shares them, and its init fills the tables before any constructor runs.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Open so it can be subclassed. The context is used in init and again for the permission check in
 * networkGeneration, while the two managers are resolved once in init and never reassigned.
 */
open class NetworkInfoProvider(private val context: Context) : NetworkInfoSource {
    /**
     * Resolved in init from a decoded service name. getSystemService's result is cast, so a null
     * or differently typed service makes the cast throw during construction.
     */
    private val connectivityManager: ConnectivityManager
    private val telephonyManager: TelephonyManager

    init {
        // One-element array used as an out-parameter: decodeChars stores its String in slot 0,
        // which is then cast back to String.
        val connectivityName = arrayOfNulls<Any>(1)
        // The offset, rotation and length arguments are computed from platform calls at runtime,
        // so their values depend on what those calls return on the device.
        decodeChars(
            (ViewConfiguration.getLongPressTimeout() shr 16) + 283,
            "",
            (android.os.Process.myTid() shr 22) + 10,
            13 - SystemClock.uptimeMillis().sign,
            false,
            connectivityName
        )
        // intern() returns the canonical instance of the decoded name. The cast fails if the
        // decoder left slot 0 null.
        connectivityManager =
            context.getSystemService((connectivityName[0] as String).intern()) as ConnectivityManager

        val scrollFriction = ViewConfiguration.getScrollFriction()
        val telephonyName = arrayOfNulls<Any>(1)
        // The key char comes from the sign of the scroll friction: a positive value gives 1 - 1 =
        // 0, zero gives 1 and a negative value gives 2.
        decodeLongs(
            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
            KeyEvent.getMaxKeyCode() shr 16,
            5 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
            telephonyName
        )
        // Same lookup pattern as the connectivity manager, but using the string produced by
        // decodeLongs instead of decodeChars.
        telephonyManager =
            context.getSystemService((telephonyName[0] as String).intern()) as TelephonyManager
    }

    /**
     * Takes no input and returns null on the path that completes. Besides that, it only advances
     * the shared indexA and indexB counters modulo 128.
     */
    override fun extraDetail(): String? {
        val step = indexA + 15
        indexB = step % 128
        if (step % 2 == 0) {
            66 / 0
        }
        indexA = (indexB + 11) % 128
        return null
    }

    /**
     * Returns the type name of the active network only when that network reports itself connected.
     * With no active network, or a disconnected one, the result is null.
     */
    override fun connectionTypeName(): String? {
        // activeNetworkInfo may be null when no default network exists, which is why the whole
        // lookup sits under the null check.
        var networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        var typeName: String? = null
        if (networkInfo != null) {
            indexA = (indexB + 93) % 128
            if (networkInfo.isConnected) {
                val step = indexA + 23
                indexB = step % 128
                if (step % 2 == 0) {
                    50 / 0
                }
            } else {
                // Clearing the reference makes the check below skip typeName, so a disconnected
                // network yields null rather than its name.
                networkInfo = null
            }
            if (networkInfo != null) {
                typeName = networkInfo.typeName
                indexA = (indexB + 53) % 128
            }
        }
        // Runs on every path, including the ones returning null, so the shared counter moves even
        // when nothing is found.
        indexB = (indexA + 79) % 128
        return typeName
    }

    /**
     * Returns null when the decoded permission is not granted or the network type code is not
     * listed. Otherwise each group of codes maps to its own decoded string.
     */
    override fun networkGeneration(): String? {
        // Decoded with decodeLongs; the resulting name is passed to
        // ContextCompat.checkSelfPermission.
        val permission = arrayOfNulls<Any>(1)
        decodeLongs(
            (SystemClock.elapsedRealtimeNanos().sign + 47454).toChar(),
            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 5,
            View.resolveSize(0, 0) + 35,
            permission
        )
        // checkSelfPermission returns 0 (PackageManager.PERMISSION_GRANTED) only when the
        // permission is granted, so any other value stops here before TelephonyManager is queried.
        if (ContextCompat.checkSelfPermission(context, (permission[0] as String).intern()) != 0) {
            return null
        }

        // Raw integer network type code from TelephonyManager, read only after the permission
        // check has passed.
        val networkType = telephonyManager.networkType
        // Code 18 skips this block entirely and falls to the shared decode at the end, so
        // networkType 18 returns the same string as 13.
        if (networkType != 18) {
            // Code 20 is checked before the when, returns its own decoded string and also moves
            // indexB.
            if (networkType == 20) {
                val result = arrayOfNulls<Any>(1)
                decodeLongs(
                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                    SystemClock.uptimeMillis().sign + 41,
                    View.combineMeasuredStates(0, 0) + 2,
                    result
                )
                val type = (result[0] as String).intern()
                indexB = (indexA + 37) % 128
                return type
            }
            // Only the codes listed here are mapped. For example, networkType 16 reaches else and
            // yields null.
            when (networkType) {
                0 -> {
                    val result = arrayOfNulls<Any>(1)
                    decodeChars(
                        286 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        "",
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 3,
                        TextUtils.lastIndexOf("", '0') + 8,
                        false,
                        result
                    )
                    return (result[0] as String).intern()
                }

                // These five codes share one decoded string.
                1, 2, 4, 7, 11 -> {
                    val result = arrayOfNulls<Any>(1)
                    decodeChars(
                        234 - Color.red(0),
                        "",
                        2 - ExpandableListView.getPackedPositionForGroup(0).sign,
                        2 - (ViewConfiguration.getEdgeSlop() shr 16),
                        false,
                        result
                    )
                    return (result[0] as String).intern()
                }

                // These nine codes share a decoded string produced by decodeLongs rather than
                // decodeChars.
                3, 5, 6, 8, 9, 10, 12, 14, 15 -> {
                    val result = arrayOfNulls<Any>(1)
                    decodeLongs(
                        (View.MeasureSpec.getMode(0) + 33625).toChar(),
                        TextUtils.getTrimmedLength("") + 40,
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 2,
                        result
                    )
                    return (result[0] as String).intern()
                }

                13 -> {
                    // Shares the result of network type 18 below
                }

                else -> {
                    // An unlisted code updates the counter and leaves the result null.
                    indexB = (indexA + 51) % 128
                    return null
                }
            }
        }

        // Both volume bounds feed the sign-based arguments of the final decode, which serves codes
        // 13 and 18.
        val maxVolume = AudioTrack.getMaxVolume()
        val minVolume = AudioTrack.getMinVolume()
        val result = arrayOfNulls<Any>(1)
        decodeChars(
            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 234,
            "",
            1 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
            TextUtils.indexOf("", '0', 0) + 3,
            false,
            result
        )
        return (result[0] as String).intern()
    }

    /**
     * Returns null on its completing path and advances indexB from indexA. It reads no platform
     * state.
     */
    override fun optionalDetail(): String? {
        val step = indexA + 97
        indexB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        } else {
            return null
        }
    }

    /**
     * Exposes the manager resolved in init. The counters change around the read, but the returned
     * object is always the same val field.
     */
    fun currentConnectivityManager(): ConnectivityManager {
        val step = (indexA + 111) % 128
        indexB = step
        val manager = connectivityManager
        indexA = (step + 95) % 128
        return manager
    }

    /**
     * Holds state shared by every instance: the decoder counters, the decryptString key table and
     * the constants that the helper calls receive.
     */
    companion object {
        /**
         * decodeIndexA and decodeIndexB are rewritten only inside the decoders. Each update adds a
         * constant modulo 128 to a non-negative value, so both stay within 0..127.
         */
        private var decodeIndexA = 0
        private var decodeIndexB = 1
        /**
         * indexA and indexB follow the same modulo-128 pattern but are touched only by the
         * instance methods, never by the decoders.
         */
        private var indexA = 0
        private var indexB = 1
        /**
         * Null until initDecodeTables runs. decryptString indexes into it only when count is
         * negative.
         */
        private var decodeKeys: ByteArray? = null
        private var decodeMode = 0
        /**
         * Passed unchanged to the helper that decodeChars applies to each shifted char.
         */
        private var xorKey = -1739470356
        /**
         * Source array that decodeLongs reads from, at offset + position.
         */
        private var encodedChars = charArrayOf()
        /**
         * Passed unchanged, with each position and the key char, to the helper that produces every
         * decoded long.
         */
        private var xorMask = -3005181412181122542L

        /**
         * Runs when the class is first initialized, before any instance init, so decryptString
         * sees a non-null key table.
         */
        init {
            initDecodeTables()
        }

        // Decodes a string held as a sequence of long values through reflectively loaded helpers.
        private fun decodeLongs(key: Char, offset: Int, length: Int, output: Array<Any?>) {
            // Any Throwable is caught at the end, including the InvocationTargetException that
            // Method.invoke wraps helper failures in, and its cause is rethrown.
            try {
                // The loop below never increments state.index itself. It relies on the helper
                // invoked with (state, state) to advance the index, otherwise it would not end.
                val state = DecodeLongState()
                // One long per output char; length sets the size of the decoded string.
                val decoded = LongArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    val step = decodeIndexA + 63
                    decodeIndexB = step % 128
                    if (step % 2 == 0) {
                        val encodedChar = encodedChars[offset shr position]
                        // Lookup by numeric id returns null when the method is not yet available.
                        // load is then given a name from decryptString and the parameter types
                        // that the invoke below must match.
                        var method = MethodLookup.lookup(-1726319290)
                        if (method == null) {
                            method = MethodLookup.load(
                                (KeyEvent.getMaxKeyCode() shr 16) + 3903,
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                -16777167 - Color.rgb(0, 0, 0),
                                -1371067281,
                                false,
                                decryptString(8, 0, -1),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        // The first helper turns the char code into a long.
                        val value = (method as Method).invoke(null, encodedChar.code) as Long
                        method = MethodLookup.lookup(483691620)
                        if (method == null) {
                            method = MethodLookup.load(
                                (KeyEvent.getMaxKeyCode() shr 16) + 3803,
                                (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                                43 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                730453325,
                                false,
                                decryptString(5, 0, -1),
                                arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                            )
                        }
                        // The second helper combines that long with the position, xorMask and key
                        // char code, in the order of its four parameter classes.
                        decoded[position] = (method as Method).invoke(
                            null,
                            value,
                            position.toLong(),
                            xorMask,
                            key.code
                        ) as Long
                        method = MethodLookup.lookup(1690502892)
                        if (method == null) {
                            method = MethodLookup.load(
                                4297 - ExpandableListView.getPackedPositionChild(0L),
                                (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                KeyEvent.keyCodeFromString("") + 82,
                                1402888133,
                                false,
                                decryptString(9, 0, -1),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } else {
                        // Reads the source char at offset + position, so length chars starting at
                        // offset are consumed in order.
                        val encodedChar = encodedChars[offset + position]
                        var method = MethodLookup.lookup(-1726319290)
                        if (method == null) {
                            method = MethodLookup.load(
                                TextUtils.indexOf("", '0', 0) + 3904,
                                (-1 - MotionEvent.axisFromString("")).toChar(),
                                View.getDefaultSize(0, 0) + 49,
                                -1371067281,
                                false,
                                decryptString(8, 0, -1),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        val value = (method as Method).invoke(null, encodedChar.code) as Long
                        method = MethodLookup.lookup(483691620)
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            method = MethodLookup.load(
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 3803,
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 43,
                                730453325,
                                false,
                                decryptString(5, 0, -1),
                                arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                            )
                        }
                        decoded[position] = (method as Method).invoke(
                            null,
                            value,
                            position.toLong(),
                            xorMask,
                            key.code
                        ) as Long
                        method = MethodLookup.lookup(1690502892)
                        if (method == null) {
                            val length0 = PointF.length(0.0f, 0.0f)
                            method = MethodLookup.load(
                                (if (length0 > 0.0f) 1 else if (length0 == 0.0f) 0 else -1) + 4298,
                                ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                82 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                1402888133,
                                false,
                                decryptString(9, 0, -1),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                // The second pass narrows each long through toInt and then toChar, keeping its low
                // 16 bits: for example, 0x10041L becomes 0x0041.
                val result = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    decodeIndexB = (decodeIndexA + 101) % 128
                    result[position] = decoded[position].toInt().toChar()
                    var method = MethodLookup.lookup(1690502892)
                    if (method == null) {
                        method = MethodLookup.load(
                            (ViewConfiguration.getTapTimeout() shr 16) + 4298,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                            82 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            1402888133,
                            false,
                            decryptString(9, 0, -1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                }
                val text = String(result)
                val step = decodeIndexB + 35
                decodeIndexA = step % 128
                if (step % 2 != 0) {
                    11 / 0
                }
                // The result is handed back through slot 0 of output.
                output[0] = text
            } catch (e: Throwable) {
                // Unwraps one level so callers see the helper's own exception. A Throwable without
                // a cause is rethrown as it is.
                throw e.cause ?: e
            }
        }

        // Decodes a string from shifted chars, optionally rotated and reversed, through reflectively loaded helpers.
        private fun decodeChars(
            offset: Int,
            encoded: String?,
            rotate: Int,
            length: Int,
            reverse: Boolean,
            output: Array<Any?>
        ) {
            // The same one-level error unwrapping as in decodeLongs applies at the end.
            try {
                decodeIndexA = (decodeIndexB + 61) % 128
                // encoded may be null. In that case the !! below throws as soon as length is
                // positive, and that error leaves through the catch.
                val chars = encoded?.toCharArray()
                val state = DecodeState()
                var decoded = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    state.current = chars!![position]
                    // Each char is first shifted by offset: for example, 'a' (97) with offset 3
                    // becomes 'd' (100). The helper then combines that code with xorKey.
                    decoded[position] = (offset + state.current.code).toChar()
                    val shifted = decoded[position]
                    var method = MethodLookup.lookup(-249410985)
                    if (method == null) {
                        method = MethodLookup.load(
                            3442 - AndroidCharacter.getMirror('0').code,
                            View.resolveSizeAndState(0, 0, 0).toChar(),
                            47 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                            -964750466,
                            false,
                            decryptString(0, 0, -1),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    decoded[position] = (method as Method).invoke(null, shifted.code, xorKey) as Char
                    // The second helper receives the state twice and is what advances state.index
                    // for this loop.
                    method = MethodLookup.lookup(-1029501799)
                    if (method == null) {
                        method = MethodLookup.load(
                            Color.red(0) + 5611,
                            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 53196).toChar(),
                            View.MeasureSpec.getSize(0) + 41,
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                    decodeIndexB = (decodeIndexA + 15) % 128
                }
                // Rotates left by rotate places: with "abcde" and rotate 2 the result is "cdeab".
                // rotate must not exceed length, or arraycopy throws.
                if (rotate > 0) {
                    decodeIndexA = (decodeIndexB + 53) % 128
                    state.rotate = rotate
                    // A copy is needed because both arraycopy calls write into decoded while
                    // reading the original order.
                    val rotated = decoded.copyOf()
                    // The first rotate chars move to the end of the array.
                    System.arraycopy(rotated, 0, decoded, length - state.rotate, state.rotate)
                    // The remaining chars shift to the front.
                    System.arraycopy(rotated, state.rotate, decoded, 0, length - state.rotate)
                    decodeIndexB = (decodeIndexA + 45) % 128
                }
                // When reversal is requested, a new array is built and replaces decoded only after
                // the loop.
                if (reverse) {
                    val step = decodeIndexB + 109
                    decodeIndexA = step % 128
                    val reversed = CharArray(length)
                    state.index = if (step % 2 != 0) 1 else 0
                    while (state.index < length) {
                        val position = state.index
                        val branch = decodeIndexA + 29
                        decodeIndexB = branch % 128
                        if (branch % 2 == 0) {
                            reversed[position] = decoded[(length shl position) + 1]
                            var method = MethodLookup.lookup(-1029501799)
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                method = MethodLookup.load(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 5611,
                                    (53196 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                                    41 - TextUtils.indexOf("", "", 0, 0),
                                    -167881296,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, state)
                        } else {
                            // Mirrors the index: with length 5, position 0 reads index 4 and
                            // position 4 reads index 0.
                            reversed[position] = decoded[length - position - 1]
                            var method = MethodLookup.lookup(-1029501799)
                            if (method == null) {
                                method = MethodLookup.load(
                                    (ViewConfiguration.getTouchSlop() shr 8) + 5611,
                                    (MotionEvent.axisFromString("") + 53197).toChar(),
                                    Color.rgb(0, 0, 0) + 16777257,
                                    -167881296,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, state)
                        }
                    }
                    decoded = reversed
                }
                // The final char array is returned as a String through slot 0.
                output[0] = String(decoded)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Builds a byte string. The first byte is 121 - seed, and each further byte subtracts the
         * next decodeKeys entry, starting at index step + 5. With count 0 the buffer has one byte
         * and the loop returns at once, so decodeKeys is never read. Every call in this class
         * passes count 0.
         */
        private fun decryptString(seed: Short, count: Int, step: Short): String {
            val scaled = count * 4
            val keys = decodeKeys
            var accumulator = 121 - seed
            var keyIndex = step + 4
            // The size is 1 - 4*count: count 0 gives 1, a negative count gives more bytes, and a
            // positive count throws NegativeArraySizeException.
            val buffer = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position: Int
            // With a null table the accumulator is raised by -last, which is zero when count is 0.
            if (keys == null) {
                accumulator += -last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                keyIndex++
                buffer[position] = accumulator.toByte()
                if (position == last) {
                    // Under ISO-8859-1 each byte maps to one char, so the string has exactly
                    // buffer.size chars.
                    return String(buffer, Charsets.ISO_8859_1)
                }
                // The !! relies on the table being set. initDecodeTables makes it non-null before
                // any call.
                accumulator += -keys!![keyIndex]
                position++
            }
        }

        /**
         * Public, so calling it again resets decodeKeys to an empty array and decodeMode to 129
         * for every instance.
         */
        fun initDecodeTables() {
            decodeKeys = byteArrayOf()
            decodeMode = 129
        }
    }
}
