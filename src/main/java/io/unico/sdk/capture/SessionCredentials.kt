/*
 * Holds the session token, keys and engine type that Gson fills from JSON, and gives them
 * equality, a hash and a text form. Every instance method reads and writes counters shared in the
 * companion, and the parity of a counter plus a constant picks a branch, some of which throw.
 * toString gets three label strings from decode, which shifts each char, runs it through a method
 * fetched from MethodCache and rotates the result. The companion init must set all of this up
 * before any decode call.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.camera.camera2.internal.t

import com.google.gson.annotations.SerializedName

import java.lang.reflect.Method

/**
 * Gson fills the three fields from the JSON keys session_token, keys and engine_type, and the
 * getters read them back.
 */
internal class SessionCredentials (
    @SerializedName("session_token") private val sessionToken: String,
    @SerializedName("keys") private val keys: SessionKeys,
    @SerializedName("engine_type") private val engineType: String
) {
    /**
     * Compares the token, then the keys, then the engine type, and most exits first write a shared
     * counter.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) {
            // Same reference: the result is the parity of opaqueCounter + 1, so right after init,
            // with opaqueCounter 0, step is 1 and equals returns true.
            val step = opaqueCounter + 1
            opaqueToggle = step % 128
            return step % 2 != 0
        }
        if(other !is SessionCredentials) {
            opaqueToggle = (opaqueCounter + 25) % 128
            return false
        }
        if (this.sessionToken == other.sessionToken) {
            // Same token but different keys: with opaqueToggle at 1, step is 66, which is even, so
            // the result is false.
            if (this.keys != other.keys) {
                val step = opaqueToggle + 65
                opaqueCounter = step % 128
                return step % 2 != 0
            }
            return this.engineType == other.engineType
        }
        return false
    }

    /**
     * Combines the three field hashes with the usual 31 multiplier, so equal fields give equal
     * hashes whenever the parity check lets the value through.
     */
    override fun hashCode(): Int {
        opaqueToggle = (opaqueCounter + 21) % 128
        var result = sessionToken.hashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + engineType.hashCode()
        // If opaqueCounter was 0, opaqueToggle became 21 and step is 74, which is even, so the
        // hash is returned; an odd step throws NullPointerException instead.
        val step = opaqueToggle + 53
        opaqueCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Builds label, token, label, keys, label in one StringBuilder, then passes it with engineType
     * and ')' to t.q, whose return value is the result.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        // Each decode call gets an offset, a length and a rotation made from a constant plus a
        // platform call.
        val firstOffset = (ViewConfiguration.getWindowTouchSlop() shr 8) + 185
        val firstLength = (ViewConfiguration.getJumpTapTimeout() shr 16) + 33
        val firstRotation = 14 - TextUtils.indexOf("", "")
        val firstParts = arrayOfNulls<Any>(1)
        // decode returns nothing; it writes the decoded String into firstParts[0], which is then
        // cast and interned.
        decode("", firstOffset, firstLength, firstRotation, false, firstParts)
        val withToken = builder.append((firstParts[0] as String).intern()).append(sessionToken)
        val secondOffset = 169 - TextUtils.lastIndexOf("", '0')
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val secondLength = 7 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
        val secondRotation = 1 - View.resolveSize(0, 0)
        val secondParts = arrayOfNulls<Any>(1)
        decode("", secondOffset, secondLength, secondRotation, false, secondParts)
        val withKeys = withToken.append((secondParts[0] as String).intern()).append(keys)
        val thirdOffset = Color.red(0) + 178
        val thirdLength = 13 - View.MeasureSpec.makeMeasureSpec(0, 0)
        // elapsedRealtime is the time since boot, so it is normally positive; the sign test then
        // yields 1 and thirdRotation is 10.
        val uptime = SystemClock.elapsedRealtime()
        val thirdRotation = 11 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
        val thirdParts = arrayOfNulls<Any>(1)
        decode("", thirdOffset, thirdLength, thirdRotation, false, thirdParts)
        val text = t.q(withKeys.append((thirdParts[0] as String).intern()), engineType, ')')
        // An even step throws NullPointerException instead of returning the built text.
        val step = opaqueCounter + 115
        opaqueToggle = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }

    /**
     * Returns the token unless opaqueToggle + 115 is odd; with opaqueToggle at 1, step is 116 and
     * the token is returned.
     */
    fun getSessionToken(): String {
        val toggle = opaqueToggle
        val token = sessionToken
        val step = toggle + 115
        opaqueCounter = step % 128
        if (step % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val quotient = 79 / 0
        }
        return token
    }

    /**
     * Two parity checks guard the return: with opaqueCounter 0, the steps are 121 and 17, both
     * odd, and opaqueToggle ends at 17.
     */
    fun getKeys(): SessionKeys {
        var counter = opaqueCounter
        val step = counter + 121
        opaqueToggle = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val result = keys
        counter += 17
        opaqueToggle = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Static state shared by every instance and set up once when the companion is initialised.
     */
    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        // Counters that only drive the opaque branch conditions.
        private var decoderCounter = 0
        private var decoderToggle = 0
        private var opaqueCounter = 0
        private var opaqueToggle = 0

        private var decoderKey = 0

        /**
         * initDecoder runs before the counters and key are set, and all of it completes before any
         * instance method can reach decode.
         */
        init {
            initDecoder()
            decoderCounter = 0
            decoderToggle = 1
            opaqueCounter = 0
            opaqueToggle = 1
            decoderKey = -1739470571
        }

        /**
         * Decodes an encoded string into [out]: each char is shifted by [offset] and passed through
         * a reflectively resolved transform, then the result is optionally rotated and reversed.
         */
        private fun decode(text: String?, offset: Int, length: Int, rotation: Int, reverse: Boolean, out: Array<Any?>) {
            // A null text works only when length is 0; any greater length makes the chars!! read
            // throw NullPointerException on the first char.
            val source: Any?
            if (text != null) {
                val step = decoderCounter + 15
                decoderToggle = step % 128
                if (step % 2 == 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                source = text.toCharArray()
            } else {
                source = text
            }
            val chars = source as CharArray?
            val state = DecoderState()
            var result = CharArray(length)
            state.index = 0
            // Set just before each break out of the loop and read only after it, so it is assigned
            // whenever it is read.
            lateinit var error: Throwable
            // Each pass shifts, transforms and advances one char; a finished array returns through
            // out, and any reflective failure leaves with error set.
            outer@ while (true) {
                val index = state.index
                if (index >= length) {
                    // Rotates left: for length 5, rotation 2 and abcde, the result is cdeab; a
                    // rotation above length makes arraycopy throw.
                    if (rotation > 0) {
                        decoderToggle = (decoderCounter + 5) % 128
                        state.rotation = rotation
                        val copy = CharArray(length)
                        System.arraycopy(result, 0, copy, 0, length)
                        val tail = state.rotation
                        System.arraycopy(copy, 0, result, length - tail, tail)
                        val head = state.rotation
                        System.arraycopy(copy, head, result, 0, length - head)
                    }
                    if (reverse) {
                        val reversed = CharArray(length)
                        state.index = 0
                        while (true) {
                            val position = state.index
                            if (position >= length) {
                                break
                            }
                            val step = decoderToggle + 79
                            decoderCounter = step % 128
                            if (step % 2 != 0) {
                                reversed[position] = result[length % position - 1]
                                try {
                                    val args = arrayOfNulls<Any>(2)
                                    args[1] = state
                                    args[0] = state
                                    var advance = MethodCache.lookup(-1029501799)
                                    if (advance == null) {
                                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                        val id = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 5611
                                        val marker = (ExpandableListView.getPackedPositionChild(0L) + 53197).toChar()
                                        val friction = ViewConfiguration.getScrollFriction()
                                        advance = MethodCache.resolve(id,
                                            marker, (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 40,
                                            -167881296, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java))
                                    }
                                    (advance as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                    error = e
                                    break@outer
                                }
                            } else {
                                reversed[position] = result[length - position - 1]
                                try {
                                    val args = arrayOfNulls<Any>(2)
                                    args[1] = state
                                    args[0] = state
                                    var advance = MethodCache.lookup(-1029501799)
                                    if (advance == null) {
                                        advance = MethodCache.resolve(5611
                                                - View.combineMeasuredStates(0, 0),
                                            (ExpandableListView.getPackedPositionChild(0L) + 53197).toChar(),
                                            41 - (ViewConfiguration.getKeyRepeatDelay() shr 16), -167881296, false,
                                            "", arrayOf<Class<*>>(Any::class.java, Any::class.java))
                                    }
                                    (advance as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                    error = e
                                    break@outer
                                }
                            }
                            decoderCounter = (decoderToggle + 21) % 128
                        }
                        result = reversed
                    }
                    // The decoded chars come back as a new String in out[0], since decode itself
                    // returns Unit.
                    out[0] = String(result)
                    return
                }
                state.current = chars!![index]
                // Adding offset to the char code wraps within 16 bits: code 10 with offset 5
                // becomes 15, and 65535 with offset 2 becomes 1.
                val shifted = (offset + state.current.code).toChar()
                result[index] = shifted
                val key = decoderKey
                // The shifted code and decoderKey go in as two ints, and the returned Char
                // replaces the shifted value at this index.
                val transformed: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = shifted.code
                    var transform = MethodCache.lookup(-249410985)
                    if (transform == null) {
                        val distance = PointF.length(0.0f, 0.0f)
                        val id = 3394 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1)
                        val marker = View.combineMeasuredStates(0, 0).toChar()
                        val nameLength = TextUtils.getCapsMode("", 0, 0) + 46
                        val low: Byte = 0
                        val high: Byte = low
                        val name = decodeName(low.toInt(), high.toShort(), high)
                        val types = arrayOfNulls<Class<*>>(2)
                        types[0] = Int::class.javaPrimitiveType
                        types[1] = types[0]
                        transform = MethodCache.resolve(id, marker,
                            nameLength, -964750466, false, name, types)
                    }
                    (transform as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    error = e
                    break
                }
                result[index] = transformed
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    // MethodCache.lookup is tried first; resolve runs only when it returns null,
                    // with the parameter types that the invoke call needs.
                    var advance = MethodCache.lookup(-1029501799)
                    if (advance == null) {
                        val value = TypedValue.complexToFloat(0)
                        advance = MethodCache.resolve((if (value
                                > 0.0f) 1 else if (value == 0.0f) 0 else -1) + 5611,
                            (53196 - TextUtils.getOffsetAfter("", 0)).toChar(),
                            41 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), -167881296, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (advance as Method).invoke(null, *args)
                    continue
                } catch (e: Throwable) {
                    error = e
                }
                break
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so its cause, when present, is rethrown to surface the target's own exception.
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        }

        // Builds a name from the byte table; each byte is taken as an unsigned char.
        private fun decodeName(start: Int, offset: Short, count: Byte): String {
            // Each output byte is a running sum; size is 1 - count * 3, and each later byte adds
            // table[index] after index moves up by one.
            val table = nameBytes
            var value = 121 - start * 3
            var index = 3 - offset * 4
            val size = 1 - count * 3
            val bytes = ByteArray(size)
            var position: Int
            // With no table, the first byte is index + size, and a second byte would make table!!
            // throw NullPointerException.
            if (table == null) {
                value = index + size
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                index++
                if (next == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += table!![index]
                position = next
            }
        }

        @JvmStatic
        fun initDecoder() {
            nameBytes = byteArrayOf()
            nameSeed = 6
        }
    }
}
