/*
 * Holds a capture error whose text lives in a mutable detail field, read through the message
 * getter and replaced through updateMessage. Every member steps two companion counters, stateFlag
 * and stateCounter, kept modulo 128 and shared by all instances, so whether a call returns or
 * throws depends on every earlier call on any instance. equals and hashCode both read message,
 * which keeps equal messages paired with equal hashes. toString puts a prefix from decryptString
 * in front of the message; decryptString maps input codes through a key table whose chars and
 * offset mask come from methods fetched through MethodCache.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

class CaptureException(message: String) : Exception(message) {
    /**
     * Backing text for the message getter. It starts as the constructor argument and is the only
     * instance state that updateMessage changes.
     */
    private var detail: String = message

    // Every accessor advances stateFlag/stateCounter and throws on certain parities of them.
    override val message: String
        get() {
            // Worked example from the init values (stateFlag 0, stateCounter 1): counter is 105,
            // next is 228, stateFlag becomes 100, and because 228 is even the text is returned.
            val counter = (stateFlag + 105) % 128
            stateCounter = counter
            val current = detail
            val next = counter + 123
            stateFlag = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return current
        }

    private fun storeMessage(value: String) {
        stateFlag = (stateCounter + 65) % 128
        detail = value
        val next = stateFlag + 27
        stateCounter = next % 128
        // detail is already assigned at this point, so a throw here still leaves the new text
        // stored.
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    fun updateMessage(value: String) {
        val next = stateFlag + 23
        stateCounter = next % 128
        // On this branch storeMessage runs first and NullPointerException follows regardless, so
        // the text is stored whether the call ends in storeMessage's own throw or in this one.
        if (next % 2 == 0) {
            storeMessage(value)
            throw NullPointerException()
        }
        storeMessage(value)
        // After a successful store, an odd sum here still raises ArithmeticException, yet detail
        // already holds the new value.
        val after = stateCounter + 123
        stateFlag = after % 128
        if (after % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    override fun equals(other: Any?): Boolean {
        var counter = stateCounter
        val next = counter + 19
        var mixed = next % 128
        stateFlag = mixed
        // The parity check runs before the identity test, so even comparing an instance with
        // itself can throw.
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        if (this === other) {
            counter += 61
            stateFlag = counter % 128
            return true
        }
        if (other !is CaptureException) {
            mixed += 99
            stateCounter = mixed % 128
            return false
        }
        // Both sides go through the message getter, which advances the counters and can throw, so
        // equality of two instances rests only on their detail text.
        if (message != other.message) {
            stateFlag = (stateCounter + 111) % 128
            return false
        }
        stateFlag = (stateCounter + 7) % 128
        return true
    }

    override fun hashCode(): Int {
        stateCounter = (stateFlag + 61) % 128
        // Hashing the same text that equals compares keeps equal instances with equal hashes
        // whenever both calls return.
        val hash = message.hashCode()
        val next = stateFlag + 45
        stateCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return hash
    }

    override fun toString(): String {
        // offset is a platform meta-state mask truncated to a byte and raised by 128. It is passed
        // to decryptString as the key offset.
        val offset = KeyEvent.getModifierMetaStateMask().toByte() + 128
        val result = arrayOfNulls<Any>(1)
        // chars and codes are null here, so this call relies on the byte-input branch of
        // decryptString, the only branch that reads bytesText.
        decryptString(null, offset, null, "", result)
        // intern returns the pooled instance of the decoded prefix before message and a closing
        // parenthesis are appended.
        val text = (result[0] as String).intern() + message + ")"
        stateFlag = (stateCounter + 67) % 128
        return text
    }

    companion object {

        /**
         * Source bytes read by decodeBytes; initStatics sets it to an empty array.
         */
        private var encryptedBytes: ByteArray? = null
        private var unusedSeed: Int = 0
        /**
         * decryptFlowSeed feeds the parity tests in decryptString, and each branch writes its sum
         * modulo 128 into decryptFlowCounter.
         */
        private var decryptFlowCounter: Int = 0
        private var decryptFlowSeed: Int = 1
        /**
         * Shared by every instance. Each instance member reads one of these two counters and
         * writes the other or both, modulo 128.
         */
        private var stateFlag: Int = 0
        private var stateCounter: Int = 1
        /**
         * Key table indexed by decryptString; each char first passes through a reflectively
         * resolved method before it is used.
         */
        private var keyChars: CharArray? = null
        /**
         * Argument to the reflective call that yields offsetMask in decryptString.
         */
        private var hostCode: Int = 0
        /**
         * Select decryptString's input mode: byte input is checked first, then char input;
         * otherwise the int codes are used.
         */
        private var useCharInput: Boolean = false
        private var useByteInput: Boolean = false

        // Decodes an obfuscated string into out[0]; the key table and offset are resolved through MethodCache.
        @JvmStatic
        private fun decryptString(chars: String?, offset: Int, codes: IntArray?, bytesText: String?, out: Array<Any?>) {
            // Walks the input from its last element to its first, so the output is the input
            // reversed after mapping: each element selects a key char, adjusted by offset, and
            // offsetMask is then subtracted from that char.
            val bytes: ByteArray? = bytesText?.toByteArray(Charsets.ISO_8859_1)
            val charInput: CharArray? = chars?.toCharArray()
            val state = CipherState()
            var key: CharArray? = keyChars
            val intType = Int::class.javaPrimitiveType

            // Each key char is replaced by the result of a method taken from MethodCache.lookup
            // or, when that returns null, from MethodCache.resolve. Only the local copy changes;
            // keyChars itself is untouched.
            if (key != null) {
                val keyLength = key.size
                val decodedKey = CharArray(keyLength)
                for (position in 0 until keyLength) {
                    val keyChar = key[position]
                    val decodedChar = try {
                        var method = MethodCache.lookup(-2094644729)
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            method = MethodCache.resolve(
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1754,
                                (40592 - TextUtils.getOffsetAfter("", 0)).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 42, -1267000530, false, "", arrayOf(intType)
                            )
                        }
                        (method as Method).invoke(null, keyChar.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exception, so its cause is rethrown to
                        // surface the original error; a Throwable without a cause is rethrown as
                        // caught.
                        throw e.cause ?: e
                    }
                    decodedKey[position] = decodedChar
                }
                key = decodedKey
            }

            val keyOffset = hostCode
            // offsetMask is what the second reflective method returns for hostCode; it is
            // subtracted from every mapped key char below.
            val offsetMask = try {
                val cached = MethodCache.lookup(167492279)
                ((if (cached == null) MethodCache.resolve(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1644,
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                    36 - TextUtils.indexOf("", "", 0), 1051124638, false, "", arrayOf(intType)
                ) else cached) as Method).invoke(null, keyOffset) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            if (useByteInput) {
                // With decryptFlowSeed at its init value 1, flow is 6, which is even, so decoding
                // starts at index 0. An odd flow would start at 1 and leave decoded[0] as the zero
                // char.
                val flow = decryptFlowSeed + 5
                decryptFlowCounter = flow % 128
                val decoded: CharArray
                if (flow % 2 != 0) {
                    state.length = bytes!!.size
                    decoded = CharArray(state.length)
                    state.index = 1
                } else {
                    state.length = bytes!!.size
                    decoded = CharArray(state.length)
                    state.index = 0
                }
                // The loop itself never changes state.index; progress depends on the method
                // invoked below, which receives state as both arguments.
                while (true) {
                    val index = state.index
                    val length = state.length
                    if (index >= length) {
                        out[0] = String(decoded)
                        return
                    }
                    // Reads from the end: for length 3, index 0 takes bytes[2] and index 2 takes
                    // bytes[0]. Bytes are signed, so values from 128 upward count as negative
                    // before offset is added.
                    decoded[index] = (key!![bytes!![length - 1 - index] + offset].code - offsetMask).toChar()
                    try {
                        val arguments = arrayOfNulls<Any>(2)
                        arguments[1] = state
                        arguments[0] = state
                        var method = MethodCache.lookup(255605173)
                        if (method == null) {
                            // These resolve arguments come from platform calls and decodeBytes,
                            // and they are only evaluated on a cache miss.
                            val lookupKey = 3593 - (KeyEvent.getMaxKeyCode() shr 16)
                            val lookupChar = TextUtils.indexOf("", "", 0, 0).toChar()
                            val lookupSize = 55 - Color.alpha(0)
                            val seed: Byte = 0
                            val seedCopy: Byte = seed
                            method = MethodCache.resolve(
                                lookupKey, lookupChar, lookupSize, 945905820, false,
                                decodeBytes(seed, seedCopy.toShort(), seedCopy),
                                arrayOf(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            if (useCharInput) {
                // From the init seed, flow is 72, which is even, so this branch also starts at
                // index 0.
                val flow = decryptFlowSeed + 71
                decryptFlowCounter = flow % 128
                val decoded: CharArray
                if (flow % 2 != 0) {
                    state.length = charInput!!.size
                    decoded = CharArray(state.length)
                    state.index = 1
                } else {
                    state.length = charInput!!.size
                    decoded = CharArray(state.length)
                    state.index = 0
                }
                while (true) {
                    val index = state.index
                    val length = state.length
                    if (index >= length) {
                        out[0] = String(decoded)
                        return
                    }
                    // Here offset is subtracted from the input char's code to pick the key char,
                    // the opposite sign from the byte branch.
                    decoded[index] = (key!![charInput!![length - 1 - index].code - offset].code - offsetMask).toChar()
                    try {
                        val arguments = arrayOfNulls<Any>(2)
                        arguments[1] = state
                        arguments[0] = state
                        var method = MethodCache.lookup(255605173)
                        if (method == null) {
                            val lookupKey = MotionEvent.axisFromString("") + 3594
                            val lookupChar = View.resolveSize(0, 0).toChar()
                            val lookupSize = Color.blue(0) + 55
                            val seed: Byte = 0
                            val seedCopy: Byte = seed
                            method = MethodCache.resolve(
                                lookupKey, lookupChar, lookupSize, 945905820, false,
                                decodeBytes(seed, seedCopy.toShort(), seedCopy),
                                arrayOf(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Unlike the other two modes, this loop advances position itself and updates
            // decryptFlowCounter on every step; codes must be non-null.
            var position = 0
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            while (true) {
                state.index = position
                val index = state.index
                val length = state.length
                if (index >= length) {
                    break
                }
                decryptFlowCounter = (decryptFlowSeed + 63) % 128
                decoded[index] = (key!![codes[length - 1 - index] - offset].code - offsetMask).toChar()
                position = index + 1
            }
            out[0] = String(decoded)
        }

        @JvmStatic
        private fun decodeBytes(base: Byte, count: Short, start: Byte): String {
            // Builds count*3+1 bytes as a running sum. The first byte is base*3+119, and each
            // later byte adds one source byte, read from index 4-start*3 onward. For example,
            // count 1 with start 0 gives four bytes and reads source[4] through source[6].
            val source: ByteArray? = encryptedBytes
            var position: Int = 4 - start * 3
            val last: Int = count * 3
            var value: Int = base * 3 + 119
            val decoded = ByteArray(last + 1)
            var written: Int
            // With no source, the starting value becomes position plus last, and reading starts
            // one index later.
            if (source == null) {
                written = 0
                value = position + last
                position++
            } else {
                written = 0
            }

            while (true) {
                decoded[written] = value.toByte()
                // When count is 0, last is 0, so a single byte is written and source is never
                // read. Otherwise source must be non-null.
                if (written == last) {
                    // Each byte maps to the char with the same low 8 bits.
                    return String(decoded, Charsets.ISO_8859_1)
                }

                val step = source!![position]
                written++
                value += step
                position++
            }
        }

        @JvmStatic
        fun initStatics() {
            encryptedBytes = byteArrayOf()
            unusedSeed = 59
        }

        /**
         * Runs after the property initializers above, so these assignments override their
         * defaults. With both input flags true, decryptString takes the byte branch.
         */
        init {
            initStatics()
            decryptFlowCounter = 0
            decryptFlowSeed = 1
            stateFlag = 0
            stateCounter = 1
            keyChars = charArrayOf()
            hostCode = 1208453698
            useCharInput = true
            useByteInput = true
        }
    }
}
