/*
 * TextPayload pairs a text with an arbitrary payload and offers it as a two-entry map, plus value
 * equality, a hash and a string form. Its map keys and string labels are not literals. Each one
 * comes from decodeString, which walks an encoded char array, calls reflectively resolved methods
 * for each char, masks the returned long with timeoutSession and keeps the low bits as a char. The
 * companion's shared counters are updated by every member, but they never change the map entries,
 * the hash or the string that is returned.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import androidx.compose.material3.d_2

import java.lang.reflect.Method

/**
 * Both fields are private vals, and both take part in equals, hashCode and toString.
 */
class TextPayload(private val text: String, private val payload: Any) {
    fun asMap(): Map<String, Any> {
        slotIndex = (flagA + 65) % 128
        val typeKey = arrayOfNulls<Any>(1)
        // Color.green(0) is 0, so the mask passed here is 40087.
        decodeString("", Color.green(0) + 40087, typeKey)
        val pair = (typeKey[0] as String).intern() to text
        val contentKey = arrayOfNulls<Any>(1)
        decodeString("", ImageFormat.getBitsPerPixel(0) + 38262, contentKey)
        // mapOf keeps insertion order, so text comes before payload; if both decoded keys were
        // equal, the payload entry would replace the text entry.
        val map = mapOf(pair, (contentKey[0] as String).intern() to payload)
        val flow = flagA + 23
        slotIndex = flow % 128
        if (flow % 2 != 0) {
            throw NullPointerException()
        }
        return map
    }

    override fun equals(other: Any?): Boolean {
        var counter = flagA
        slotIndex = (counter + 37) % 128
        // The identity check returns early before any field comparison.
        if (this === other) {
            return true
        }
        if (other !is TextPayload) {
            counter += 53
            slotIndex = counter % 128
            return false
        }
        if (text != other.text) {
            flagA = (slotIndex + 121) % 128
            return false
        }
        // The text is compared before the payload, so a text mismatch returns without calling
        // payload.equals.
        return payload == other.payload
    }

    override fun hashCode(): Int {
        flagA = (slotIndex + 65) % 128
        // Int overflow wraps silently; for example, text "a" (hash 97) with payload 5 (hash 5)
        // gives 97 * 31 + 5 = 3012.
        val hash = payload.hashCode() + text.hashCode() * 31
        flagA = (slotIndex + 35) % 128
        return hash
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val friction = ViewConfiguration.getScrollFriction()
        val prefix = arrayOfNulls<Any>(1)
        // The sign of the scroll friction is mapped to -1, 0 or 1 before adding it, so a positive
        // friction gives the mask 45377.
        decodeString("", (if (friction > 0f) 1 else if (friction == 0f) 0 else -1) + 45376, prefix)
        val withText = builder.append((prefix[0] as String).intern()).append(text)
        val separator = arrayOfNulls<Any>(1)
        // resolveSizeAndState(0, 0, 0) resolves an unspecified spec to size 0 with no state bits,
        // so the mask is 15937.
        decodeString("", View.resolveSizeAndState(0, 0, 0) + 15937, separator)
        val result: String = d_2.m(withText.append((separator[0] as String).intern()), payload, ')')
        flagA = (slotIndex + 75) % 128
        return result
    }

    companion object {
        /**
         * The byte table is read by buildDecodedName; when it is null, that method starts from a
         * mirrored value instead.
         */
        private var decodeTable: ByteArray? = null

        private var decodeMarker = 0

        private var stateSlot: Int = 0
        private var stateCounter: Int = 1
        private var slotIndex: Int = 0
        private var flagA: Int = 1
        private var timeoutSession: Long = 3691175510184309984L

        init {
            initDecodeTable()
        }

        @JvmStatic
        fun initDecodeTable() {
            decodeTable = byteArrayOf()
            decodeMarker = 129
        }

        // Decodes an encoded string with reflectively resolved helpers; the result is stored in _args[0].
        private fun decodeString(_encoded: String?, _mask: Int, _args: Array<Any?>) {
            val encArray: CharArray?
            if (_encoded != null) {
                val flow = stateCounter + 91
                stateSlot = flow % 128
                if (flow % 2 != 0) {
                    encArray = _encoded.toCharArray()
                    val tmp = 76 / 0
                } else {
                    encArray = _encoded.toCharArray()
                }
            } else {
                encArray = null
            }

            // One DecodeState carries the mask and the loop index, and it is passed by reference
            // into every reflective call.
            val bio = DecodeState()
            bio.key = _mask
            val length = encArray!!.size
            val longs = LongArray(length)
            bio.index = 0

            // The loop body never advances bio.index itself, so the loop only moves forward
            // through the method invoked in the second try block.
            while (bio.index < encArray.size) {
                val idx = bio.index
                stateSlot = (stateCounter + 9) % 128
                val ch = encArray[idx]
                val invokeResult: Long
                try {
                    val payload = arrayOfNulls<Any>(3)
                    payload[2] = bio
                    payload[1] = bio
                    payload[0] = ch.code
                    // Resolved methods are looked up by numeric id first; they are resolved and
                    // built only on a miss.
                    var method = MethodCache.find(513406987)
                    if (method == null) {
                        // Elapsed time since boot is positive, so compareTo gives 1 and the first
                        // argument becomes 1953.
                        val elapsed = SystemClock.elapsedRealtimeNanos()
                        method = MethodCache.resolve(
                            1954 - elapsed.compareTo(0L),
                            TextUtils.getTrimmedLength("").toChar(),
                            (android.os.Process.myPid() shr 22) + 38,
                            700752162,
                            false,
                            buildDecodedName(0.toByte(), 0.toShort(), 0.toByte()),
                            arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    // The call is static (null receiver), with the char code first and the shared
                    // state twice.
                    invokeResult = (method as Method).invoke(null, *payload) as Long
                } catch (e: Throwable) {
                    // Unwrapping the cause makes callers see the invoked method's own exception
                    // instead of the reflection wrapper.
                    throw e.cause ?: e
                }
                longs[idx] = invokeResult xor (timeoutSession xor 0x918ac38e54b87c1L)

                try {
                    val setPayload = arrayOfNulls<Any>(2)
                    setPayload[1] = bio
                    setPayload[0] = bio
                    var setMethod = MethodCache.find(540935024)
                    if (setMethod == null) {
                        setMethod = MethodCache.resolve(
                            1795 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            Color.green(0).toChar(),
                            Color.blue(0) + 44,
                            392387161,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (setMethod as Method).invoke(null, *setPayload)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                stateCounter = (stateSlot + 43) % 128
            }

            val out = CharArray(length)
            // Resetting the index makes the second pass start again at the first char.
            bio.index = 0
            while (bio.index < encArray.size) {
                val idx = bio.index
                // Only the low 16 bits of each masked long survive the Int and Char conversions.
                out[idx] = longs[idx].toInt().toChar()

                try {
                    val setPayload2 = arrayOfNulls<Any>(2)
                    setPayload2[1] = bio
                    setPayload2[0] = bio
                    var setMethod = MethodCache.find(540935024)
                    if (setMethod == null) {
                        // With a zero length, a positive key timeout and a maximum volume of 1,
                        // the resolve arguments are 1795, char 0 and 44, the same values as the
                        // first loop when the fling velocity shifted by 16 is 0.
                        val len = PointF.length(0f, 0f)
                        val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val maxVolume = AudioTrack.getMaxVolume()
                        setMethod = MethodCache.resolve(
                            (if (len > 0f) 1 else if (len == 0f) 0 else -1) + 1795,
                            (1 - keyTimeout.compareTo(0L)).toChar(),
                            (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 43,
                            392387161,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (setMethod as Method).invoke(null, *setPayload2)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The result goes into the caller's array because the function returns Unit; callers
            // cast and intern it.
            _args[0] = String(out)
        }

        private fun buildDecodedName(_base: Byte, _offset: Short, _shift: Byte): String {
            val tableRef = decodeTable
            // The output length is 2 * _base + 1, so all-zero arguments give a length of 1.
            val size = _base * 2 + 1
            var start = _offset * 3 + 114
            var iter = 3 - _shift * 3
            val output = ByteArray(size)
            var index = 0
            if (tableRef == null) {
                // A null table turns the start into size minus start.
                start = -start + size
            }

            while (true) {
                iter++
                output[index] = start.toByte()
                // When size is 1, this returns right after storing the first byte, so decodeTable
                // is never indexed.
                if (++index == size) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(size) { (output[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous value minus the table entry at iter, which
                // starts at 3 - 3 * _shift and is incremented before use.
                start = -tableRef!![iter] + start
            }
        }
    }
}
