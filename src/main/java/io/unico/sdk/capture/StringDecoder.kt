/*
 * StringDecoder keeps one Gson-mapped string, dataValue, and builds equals, hashCode and its
 * getter on it. checkStrings and checkMap test their inputs in a fixed order. On a failed check
 * they build a message and pass it to reportError, which wraps it in an ErrorReport for the
 * optional ErrorReporter. Message text comes from private decoders that read byte or int tables.
 * Their per-character and per-block steps are Method objects: each is looked up by an integer id,
 * resolved on a miss, then invoked by reflection. Many calls advance counters shared in the
 * companion object modulo 128, and the parity of those counters picks branches.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The listener may be null. In that case reportError builds no ErrorReport and only advances the
 * shared counters.
 */
class StringDecoder(
    private val listener: ErrorReporter?
) {

    /**
     * Gson fills this field from a JSON key named "dataValue". Before that it holds the empty
     * default, which equals, hashCode and toString all read.
     */
    @SerializedName("dataValue")
    private var dataValue: String = ""

    /**
     * Returns true for the same instance and false for anything that is not a StringDecoder.
     * Otherwise it compares only dataValue. Each path also moves stateIndex or lastState forward
     * modulo 128.
     */
    override fun equals(other: Any?): Boolean {
        var state = lastState
        val next = state + 97
        stateIndex = next % 128
        if (next % 2 != 0) {
            val trap = 11 / 0
            if (this === other) {
                state += 19
                stateIndex = state % 128
                return true
            }
        } else if (this === other) {
            state += 19
            stateIndex = state % 128
            return true
        }
        // Any value that is not a StringDecoder is unequal, null included, because null fails the
        // type test.
        if (other !is StringDecoder) {
            state += 85
            stateIndex = state % 128
            return false
        }
        val search = other
        // Equality depends on dataValue alone, as hashCode does, so two decoders that are equal
        // also hash alike.
        if (dataValue != search.dataValue) {
            lastState = (stateIndex + 103) % 128
            return false
        }
        return true
    }

    /**
     * Hashes only dataValue and advances lastState, then stateIndex, from each other modulo 128.
     */
    override fun hashCode(): Int {
        lastState = (stateIndex + 59) % 128
        val result = dataValue.hashCode()
        stateIndex = (lastState + 69) % 128
        return result
    }

    /** Name decode DocumentXActivity calls: hidden strings, non-decoding stand-in. */
    @Suppress("UNUSED_PARAMETER")
    fun decode(request: DecodeRequest): String? = throw UnsupportedOperationException("hidden strings: not decoded")

    /**
     * Returns the stored string after advancing stateIndex and lastState. For example, with
     * lastState 1, current is 48 and next is 123.
     */
    fun dataValue(): String {
        val current = (lastState + 47) % 128
        stateIndex = current
        val value = dataValue
        val next = current + 75
        lastState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    override fun toString(): String {
        val result = StringBuilder()
        // TypedValue.complexToFloat(0) yields 0.0f, so sign is 0 and the companion decodeString
        // receives i = 0.
        val complexToFloat = TypedValue.complexToFloat(0)
        val sign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", sign, decoded)
        // The decoded prefix, dataValue and ')' are handed to t.q, and its result is what toString
        // returns.
        val res: String = t.q(result.append((decoded[0] as String).intern()), dataValue, ')')
        val next = lastState + 113
        stateIndex = next % 128
        if (next % 2 != 0) {
            val trap = 17 / 0
        }
        return res
    }


    /**
     * Checks number, then descr, then type, and stops at the first empty one. It reports that
     * field's message and returns true. It returns false only when all three are non-empty, so
     * true means a problem was found.
     */
    fun checkStrings(number: String, descr: String, type: String): Boolean {

        when {
            number.isEmpty() -> {
                stateA = (stateB + 119) % 128
                stateB = (stateA + 61) % 128
                val out = arrayOfNulls<Any>(1)
                // The arguments reduce to fixed values. The scroll bar fade duration shifted right
                // by 16 gives 0, so base is 244. The packed position for group 0 is 0, so length
                // is 14. resolveOpacity(0, 0) returns 0, so shift is 3. The message is not
                // reversed.
                decodeString(
                    "",
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 244,
                    14 - ExpandableListView.getPackedPositionForGroup(0).sign,
                    3 - Drawable.resolveOpacity(0, 0),
                    true,
                    out
                )
                // The decoded text is interned before it becomes the error description.
                reportError((out[0] as String).intern())
                return true
            }
            descr.isEmpty() -> {
                stateB = (stateA + 93) % 128
                val out = arrayOfNulls<Any>(1)
                // View.MeasureSpec.getMode(0) is 0, so the first 16 decoded chars form the message
                // for an empty descr.
                decryptBlock(intArrayOf(), 16 - View.MeasureSpec.getMode(0), out)
                reportError((out[0] as String).intern())
                return true
            }
            type.isEmpty() -> {
                stateA = (stateB + 111) % 128
                val out = arrayOfNulls<Any>(1)
                // TextUtils.getTrimmedLength("") is 0, so the message for an empty type takes the
                // first 33 decoded chars.
                decryptBlock(intArrayOf(), 33 - TextUtils.getTrimmedLength(""), out)
                reportError((out[0] as String).intern())
                val next = stateA + 21
                stateB = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns true when it reported a problem. An empty user causes a report here only when stateB
     * + 81 is even; otherwise control falls through to the params check as if user were present.
     */
    fun checkMap(user: String, params: Map<String, Any>): Boolean {

        val userMissing: Boolean
        if (user.isEmpty()) {
            val next = stateB + 81
            stateA = next % 128
            userMissing = next % 2 == 0
        } else {
            userMissing = false
        }

        if (!userMissing) {
            // With params empty, the parity of stateA + 121 decides both the message and the
            // return value. lastIndexOf on empty text gives -1, so the even branch decodes 49 % -1
            // = 0 chars and returns false, and the odd branch decodes 14 chars and returns true.
            if (params.isEmpty()) {
                val next = stateA + 121
                stateB = next % 128
                if (next % 2 == 0) {
                    val out = arrayOfNulls<Any>(1)
                    decryptBlock(intArrayOf(), 49 % TextUtils.lastIndexOf("", 'r', 0, 0), out)
                    reportError((out[0] as String).intern())
                    return false
                }
                val out = arrayOfNulls<Any>(1)
                decryptBlock(intArrayOf(), TextUtils.lastIndexOf("", '0', 0, 0) + 15, out)
                reportError((out[0] as String).intern())
                return true
            }
            // A present user with non-empty params passes, so the method only moves stateB and
            // returns false.
            stateB = (stateA + 109) % 128
            return false
        }

        stateB = (stateA + 125) % 128
        val out = arrayOfNulls<Any>(1)
        // KeyEvent.getMaxKeyCode() shifted right by 16 is 0, so the missing-user message is 13
        // chars long.
        decryptBlock(intArrayOf(), 13 - (KeyEvent.getMaxKeyCode() shr 16), out)
        reportError((out[0] as String).intern())
        return true
    }

    /**
     * Builds three decoded strings. The first becomes the Throwable message and the second the
     * title; the third is appended to the given description. All three are delivered as one
     * ErrorReport through listener.report.
     */
    private fun reportError(description: String) {
        stateA = (stateB + 87) % 128

        listener?.let {
            val first = arrayOfNulls<Any>(1)
            decryptBlock(intArrayOf(), 28 - android.os.Process.getElapsedCpuTime().sign, first)
            val e = Throwable((first[0] as String).intern())
            val second = arrayOfNulls<Any>(1)
            // The jump tap timeout shifted right by 16 is 0, so the title is 16 chars long.
            decryptBlock(intArrayOf(), 16 - (ViewConfiguration.getJumpTapTimeout() shr 16), second)
            val title = (second[0] as String).intern()
            val third = arrayOfNulls<Any>(1)
            // PointF.length(0, 0) is 0.0f, so the sign term is 0 and the suffix is 9 chars long.
            val pointLength = PointF.length(0.0f, 0.0f)
            decryptBlock(
                intArrayOf(),
                9 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                third
            )
            val newDescription = description + (third[0] as String)
            val error = ErrorReport(e, ErrorDetails(title, newDescription))
            it.report(error)
        }

        val next = stateA + 105
        stateB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Every StringDecoder shares these counters and tables. Both decodeString overloads and
     * decryptBlock read and write them, so calls on different instances affect each other's branch
     * choices.
     */
    companion object {

        private var tKeyList = IntArray(0)
        private var encryptedKeys: ByteArray? = null
        private var key: Int = -1739470371
        private var seed: Int = 150
        private var counterA = 0
        private var counterB = 1
        private var stateA = 0
        private var stateB = 1

        init {
            initKeys()
        }

        /**
         * Resets encryptedKeys and seed. The companion init block calls it before
         * decodeStringConstant can run.
         */
        @JvmStatic
        fun initKeys() {
            encryptedKeys = byteArrayOf()
            seed = 150
        }

        // Builds a short constant from the encrypted byte table, one char per byte.
        private fun decodeStringConstant(
            startSeed: Byte,
            startCounter: Int,
            stringLength: Byte
        ): String {
            // Forms a running sum. The first byte is startCounter + 102, and each later byte adds
            // the table entry at currentPrivate, which starts at 4 - 3 * startSeed. The result has
            // stringLength * 4 + 1 bytes. With stringLength 0, as at every call site here, one
            // byte is written and the table is never indexed.
            val flow = encryptedKeys

            var currentPublic = startCounter + 102
            var currentPrivate = 4 - startSeed * 3
            val last = stringLength * 4
            val keyString = ByteArray(last + 1)
            var i = 0

            // Without a table, the start value is first raised by currentPrivate and the index
            // moves on by one.
            if (flow == null) {
                currentPublic += currentPrivate
                currentPrivate++
            }

            while (true) {
                keyString[i] = currentPublic.toByte()
                if (i == last) {
                    // ISO-8859-1 maps each byte to the char with the same code from 0 to 255, so
                    // no byte is lost or merged.
                    return String(keyString, Charsets.ISO_8859_1)
                }
                i++
                val step = flow!![currentPrivate]
                currentPrivate++
                currentPublic += step
            }
        }

        /**
         * decodeBytes reads encodedBytes as its step table. The low two bits of seedOffset feed
         * the second method lookup in the three-argument decodeString.
         */
        private var encodedBytes: ByteArray? = null
        private var seedOffset: Int = 0

        private var stepA: Int = 0

        private var stepB: Int = 1

        private var stateIndex: Int = 0
        private var lastState: Int = 1

        private var cipherKey: Long = -7076278500890694711

        // Decodes the given characters and stores the resulting string in os[0].
        private fun decodeString(s: String?, i: Int, os: Array<Any?>) {
            stepA = (stepB + 53) % 128
            val cs = s?.toCharArray()
            val geolocation = Geolocation()
            // Geolocation.unpack returns the working char array. Its first four chars act as a
            // repeating key, and the decoded text starts at index 4.
            val cs1 = Geolocation.unpack(cipherKey xor 0x877174a63b835c17uL.toLong(), cs, i)
            geolocation.index = 4
            var i1 = stepA + 95
            while (true) {
                stepB = i1 % 128
                val pos = geolocation.index
                // Each pass handles one char at geolocation.index. The loop ends only once the
                // second reflected call has moved that index to cs1.size or beyond.
                if (pos >= cs1.size) break
                geolocation.offset = pos - 4
                // Each char is XORed with key char pos % 4. For pos 6 that is cs1[2]. The result
                // goes with its offset (pos - 4) and cipherKey to the reflected char transform.
                val l = (cs1[pos].code xor cs1[pos % 4].code).toLong()
                val l1 = (pos - 4).toLong()
                val key = cipherKey
                val charValue = try {
                    // MethodCache.lookup returns the cached Method for this id. Only on a miss are
                    // the resolve arguments computed, and decodeBytes is called.
                    val cached = MethodCache.lookup(54751318)
                    val method = if (cached == null) {
                        val b: Byte = 0
                        val b1: Byte = b
                        MethodCache.resolve(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 2032,
                            (33065 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                            MotionEvent.axisFromString("") + 37,
                            874391935,
                            false,
                            decodeBytes(b.toInt(), b1, b1),
                            arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        )
                    } else {
                        cached
                    }
                    (method as Method).invoke(null, l, l1, key) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException.
                    // Rethrowing the cause surfaces the invoked method's own exception instead.
                    throw e.cause ?: e
                }
                cs1[pos] = charValue
                try {
                    val cached = MethodCache.lookup(-402909552)
                    val method = if (cached == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        val first = 4240 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                        val c = (KeyEvent.keyCodeFromString("") + 8072).toChar()
                        val maxVolume = AudioTrack.getMaxVolume()
                        val third = 59 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        // seedOffset is 245, and 245 and 3 is 1, so b is 1 and b1 is 0.
                        // decodeBytes therefore starts at table index 2 and produces one byte.
                        val b = (seedOffset and 3).toByte()
                        val b1 = (b - 1).toByte()
                        MethodCache.resolve(
                            first,
                            c,
                            third,
                            -794734663,
                            false,
                            decodeBytes(b.toInt(), b1, b1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    } else {
                        cached
                    }
                    (method as Method).invoke(null, geolocation, geolocation)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                i1 = stepA + 69
            }
            // Drops the four key chars so that only the decoded text is stored in os[0].
            os[0] = String(cs1, 4, cs1.size - 4)
        }

        /**
         * Uses the same running-sum scheme as decodeStringConstant. It starts at i + 98, reads
         * encodedBytes from index 4 - 2 * b, and yields 1 - 3 * b1 bytes. With b1 equal to 0, no
         * table entry is read.
         */
        private fun decodeBytes(i: Int, b: Byte, b1: Byte): String {
            var seed = i + 98
            val arr = encodedBytes
            var pos = 4 - b * 2
            val scaled = b1 * 3

            val bs = ByteArray(1 - scaled)
            val end = 0 - scaled
            var idx = 0
            if (arr == null) {
                seed += pos
                pos++
            }
            while (true) {
                bs[idx] = seed.toByte()

                // Each byte becomes one char with a zero high byte.
                if (idx == end) return String(bs, Charsets.ISO_8859_1)

                idx++
                seed += arr!![pos]
                pos++
            }
        }

        /**
         * This block runs after the first companion init, in declaration order. It resets the step
         * and state counters and cipherKey to the values their declarations already give.
         */
        init {
            initBytes()

            stepA = 0
            stepB = 1

            stateIndex = 0
            lastState = 1

            cipherKey = -7076278500890694711L
        }

        /**
         * Sets the table and offset read by decodeBytes and by the second method lookup in the
         * three-argument decodeString.
         */
        fun initBytes() {
            encodedBytes = ByteArray(0)
            seedOffset = 245
        }
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private fun decodeString(
        encoded: String?,
        base: Int,
        length: Int,
        shift: Int,
        reverse: Boolean,
        out: Array<Any?>
    ) {
        // encoded may be null only when length is 0, because chars is dereferenced for every
        // position below length.
        val chars: CharArray?
        if (encoded != null) {
            val next = counterA + 25
            counterB = next % 128
            if (next % 2 == 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            chars = encoded.toCharArray()
        } else {
            chars = null
        }

        val state = DecodeState()
        var result = CharArray(length)
        state.index = 0
        // The loop advances only through the reflected state call, so state.index must be raised
        // there or the loop does not end.
        while (state.index < length) {
            val position = state.index
            state.current = chars!![position]
            // Each source char is first offset by base. With base 244, a char of code 10 becomes
            // 254 before the reflected transform, which also receives the companion key.
            result[position] = (base + state.current.code).toChar()
            val decoded = result[position]

            val transformed = try {
                var method = MethodRegistry.cached(-249410985)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = MethodRegistry.resolve(
                        3394 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                        46 - (ViewConfiguration.getTouchSlop() shr 8),
                        -964750466,
                        false,
                        decodeStringConstant(0, 0x13, 0),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, decoded.code, key) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            result[position] = transformed

            // Advances the decode state.
            try {
                var method = MethodRegistry.cached(-1029501799)
                if (method == null) {
                    method = MethodRegistry.resolve(
                        TextUtils.indexOf("", '0') + 5612,
                        (53196 - View.getDefaultSize(0, 0)).toChar(),
                        TextUtils.indexOf("", "", 0) + 41,
                        -167881296,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Rotates left by shift. The first shift chars move to the end and the rest move to the
        // front, so with length 5 and shift 2, "abcde" becomes "cdeab". shift must not exceed
        // length.
        if (shift > 0) {
            counterA = (counterB + 7) % 128
            state.shift = shift
            val chars1 = CharArray(length)
            System.arraycopy(result, 0, chars1, 0, length)
            System.arraycopy(chars1, 0, result, length - state.shift, state.shift)
            System.arraycopy(chars1, state.shift, result, 0, length - state.shift)
        }

        // Writes the chars in reverse order into a new array. The reflected state call again
        // drives state.index until it reaches length.
        if (reverse) {
            val next = counterA + 101
            counterB = next % 128
            val reversed = CharArray(length)
            state.index = if (next % 2 == 0) 1 else 0
            while (state.index < length) {
                reversed[state.index] = result[length - state.index - 1]
                try {
                    var method = MethodRegistry.cached(-1029501799)
                    if (method == null) {
                        method = MethodRegistry.resolve(
                            (android.os.Process.myPid() shr 22) + 5611,
                            (53197 - SystemClock.elapsedRealtimeNanos().sign).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 41,
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = reversed
        }

        out[0] = String(result)
    }

    // Decrypts the given blocks with the key table; the first `length` chars are stored in out[0].
    private fun decryptBlock(keys: IntArray, length: Int, out: Array<Any?>) {

        val cipherState = DeviceInfoResult()
        val decodedKeys = CharArray(4)
        val returnKey = CharArray(keys.size * 2)

        // Both passes map each tKeyList entry through the same reflected int-to-int method. Only
        // the second result is copied into sequence and used as subkeys.
        val firstTable = tKeyList
        val byteKeys = IntArray(firstTable.size)
        for (i in firstTable.indices) {
            byteKeys[i] = try {
                var method = MethodRegistry.cached(-1922917214)
                if (method == null) {
                    method = MethodRegistry.resolve(
                        View.getDefaultSize(0, 0) + 3319,
                        (ExpandableListView.getPackedPositionType(0L) + 51888).toChar(),
                        75 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        -1170225781,
                        false,
                        decodeStringConstant(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                (method as Method).invoke(null, firstTable[i]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        val keyTemp = byteKeys.size
        val sequence = IntArray(keyTemp)

        val secondTable = tKeyList
        counterB = (counterA + 103) % 128
        val mappedKeys = IntArray(secondTable.size)
        for (i in secondTable.indices) {
            counterA = (counterB + 81) % 128
            mappedKeys[i] = try {
                var method = MethodRegistry.cached(-1922917214)
                if (method == null) {
                    method = MethodRegistry.resolve(
                        3320 - SystemClock.uptimeMillis().sign,
                        (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 51887).toChar(),
                        75 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        -1170225781,
                        false,
                        decodeStringConstant(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                (method as Method).invoke(null, secondTable[i]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        System.arraycopy(mappedKeys, 0, sequence, 0, keyTemp)

        cipherState.position = 0

        // Consumes keys two ints at a time as one 64-bit block, so keys needs an even size. Each
        // block writes four chars starting at returnKey[position * 2].
        while (cipherState.position < keys.size) {
            val index = cipherState.position

            // Splits each int into high and low 16-bit chars and rejoins them. This rebuilds the
            // same 32-bit left and right halves.
            decodedKeys[0] = (keys[index] shr 16).toChar()
            decodedKeys[1] = keys[index].toChar()
            decodedKeys[2] = (keys[index + 1] shr 16).toChar()
            decodedKeys[3] = keys[index + 1].toChar()

            cipherState.left = (decodedKeys[0].code shl 16) + decodedKeys[1].code
            cipherState.right = (decodedKeys[2].code shl 16) + decodedKeys[3].code

            DeviceInfoResult.prepareKeys(sequence)

            // Runs 16 Feistel-style rounds. In each round the left half is XORed with subkey round
            // and fed through roundValue and a reflected mixing call, then the halves swap.
            // sequence needs at least 18 entries.
            for (round in 0..15) {
                cipherState.left = cipherState.left xor sequence[round]
                val mixed = DeviceInfoResult.roundValue(cipherState.left)

                val keyToXor = try {
                    var method = MethodRegistry.cached(-1167101957)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = MethodRegistry.resolve(
                            ViewConfiguration.getZoomControlsTimeout().sign + 5502,
                            (55073 - Color.argb(0, 0, 0, 0)).toChar(),
                            56 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            -1926089006,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cipherState, mixed, cipherState, cipherState) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipherState.left = cipherState.right
                cipherState.right = keyToXor
            }

            // Undoes the last swap and whitens the halves with sequence[16] and sequence[17]. The
            // output order is left, then right.
            val previousLeft = cipherState.left
            val swapped = cipherState.right
            cipherState.left = swapped
            cipherState.right = previousLeft
            val newRight = previousLeft xor sequence[16]
            cipherState.right = newRight
            val newLeft = swapped xor sequence[17]
            cipherState.left = newLeft

            decodedKeys[0] = (newLeft ushr 16).toChar()
            decodedKeys[1] = newLeft.toChar()
            decodedKeys[2] = (newRight ushr 16).toChar()
            decodedKeys[3] = newRight.toChar()

            // prepareKeys is called with sequence both before and after each block's rounds.
            DeviceInfoResult.prepareKeys(sequence)

            val position = cipherState.position
            returnKey[position * 2] = decodedKeys[0]
            returnKey[position * 2 + 1] = decodedKeys[1]
            returnKey[position * 2 + 2] = decodedKeys[2]
            returnKey[position * 2 + 3] = decodedKeys[3]

            // Advances to the next block.
            try {
                // This reflected call moves cipherState.position forward. Without it the block
                // loop repeats the same block.
                var method = MethodRegistry.cached(825523840)
                if (method == null) {
                    method = MethodRegistry.resolve(
                        2261 - Drawable.resolveOpacity(0, 0),
                        (26354 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 35,
                        107554729,
                        false,
                        decodeStringConstant(0, 7, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, cipherState, cipherState)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Keeps only the first length chars of returnKey. length must not exceed keys.size * 2.
        out[0] = String(returnKey, 0, length)
    }
}
