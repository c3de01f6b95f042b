/*
 * Holds the three string fields of a host-info entry that Gson maps from JSON keys, and exposes
 * them through read-only properties, value equality, hashing and a text form. Every getter and
 * override moves the shared companion counters stateCounter and lastError modulo 128 and picks a
 * branch by a sum's parity, so which branch runs depends on the order of earlier calls across all
 * instances. toString gets its labels from decodeString, which resolves helper methods through
 * classLookup and encodeSegment. The companion init sets encodedKeyBytes before any of this runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import androidx.collection.a_2
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class AcessoBioConfigJsonHostInfo {
    /**
     * Gson fills these lateinit fields by their serialized names; reading one before it is set
     * throws UninitializedPropertyAccessException, and that includes equals, hashCode and
     * toString, which read the fields directly.
     */
    @SerializedName(value = "key")
    private lateinit var keyField: String

    @SerializedName(value = "expiryDate")
    private lateinit var expiryDateField: String

    @SerializedName(value = "appId")
    private lateinit var appIdField: String
    /**
     * Adds 63 to stateCounter and stores the sum modulo 128 in lastError. With stateCounter 0 the
     * sum is 63, which is odd, so keyField is returned. Unlike the other two getters, this one
     * leaves stateCounter unchanged.
     */
    val key: String
        get() {
            val counter = stateCounter + 63
            lastError = counter % 128
            if (counter % 2 == 0) {
                val value = keyField
                val trap = 94 / 0
                return value
            }
            return keyField
        }
    val expiryDate: String
        get() {
            // Always returns the field. With stateCounter 0: counter 97, lastError 97, and
            // stateCounter becomes (97 + 29) % 128 = 126.
            val counter = (stateCounter + 97) % 128
            lastError = counter
            val value = this.expiryDateField
            stateCounter = (counter + 29) % 128
            return value
        }
    val appId: String
        get() {
            // With stateCounter 0: counter 115 is odd, so lastError is 115, appIdField is
            // returned, and stateCounter becomes (115 + 3) % 128 = 118.
            val counter = stateCounter + 115
            var next = counter % 128
            lastError = next
            val value: String
            if (counter % 2 == 0) {
                value = this.appIdField
                val trap = 35 / 0
            } else {
                value = appIdField
            }
            next += 3
            stateCounter = next % 128
            return value
        }

    /**
     * Compares the backing fields rather than the getters, so the counters only change on a
     * mismatch. Fields are checked in the order appId, expiryDate, key, and the first difference
     * returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AcessoBioConfigJsonHostInfo) {
            return false
        }
        if (this.appIdField != other.appIdField) {
            // A mismatch writes lastError but never stateCounter.
            lastError = (stateCounter + 19) % 128
            return false
        }
        if (this.expiryDateField != other.expiryDateField) {
            val counter = stateCounter + 121
            lastError = counter % 128
            if (counter % 2 == 0) {
                val trap = 62 / 0
            }
            return false
        }
        if (this.keyField != other.keyField) {
            lastError = (stateCounter + 87) % 128
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The branch is chosen by the parity of stateCounter + 51. For example, stateCounter 0
        // gives 51, which is odd, so the second branch runs with lastError 51.
        val counter = stateCounter + 51
        lastError = counter % 128
        val result = if (counter % 2 == 0) {
            ((appIdField.hashCode() / 46 / expiryDateField.hashCode()) ushr 58) % keyField.hashCode()
        } else {
            a_2.d(appIdField.hashCode() * 31, 31, expiryDateField) + keyField.hashCode()
        }
        // Uses the lastError just written, so stateCounter becomes (51 + 79) % 128 = 2 in that
        // example.
        stateCounter = (lastError + 79) % 128
        return result
    }

    override fun toString(): String {
        // Builds the text as label, appIdField, label, expiryDateField, label, keyField. Each
        // label comes from a decodeString call whose seeds are taken from platform values.
        val builder = StringBuilder()
        val prefixChar = (KeyEvent.getMaxKeyCode() shr 16).toChar()
        val cpuTime = android.os.Process.getElapsedCpuTime()
        // Maps the sign of the elapsed CPU time to -1, 0 or 1 and subtracts it from 1. A positive
        // time therefore gives seed 0.
        val prefixSeed = 1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
        val prefixHolder = arrayOfNulls<Any>(1)
        // decodeString returns its result through the one-slot holder array instead of a return
        // value. The cast assumes slot 0 was filled.
        decodeString("", "", prefixChar, prefixSeed, "\u0000\u0000\u0000\u0000", prefixHolder)
        val builder1 = builder.append((prefixHolder[0] as String).intern()).append(this.appIdField)
        val expiryChar = (25150 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
        val expirySeed = 438688888 - KeyEvent.getDeadChar(0, 0)
        val expiryHolder = arrayOfNulls<Any>(1)
        decodeString("", "", expiryChar, expirySeed, "\u0000\u0000\u0000\u0000", expiryHolder)
        val builder2 = builder1.append((expiryHolder[0] as String).intern()).append(this.expiryDateField)
        val keyChar = (3076 - View.MeasureSpec.getMode(0)).toChar()
        val cpuTime2 = android.os.Process.getElapsedCpuTime()
        // The same sign mapping, subtracted the other way. A positive CPU time again gives 0.
        val keySeed = (if (cpuTime2 < 0L) -1 else if (cpuTime2 == 0L) 0 else 1) - 1
        val keyHolder = arrayOfNulls<Any>(1)
        decodeString("", "", keyChar, keySeed, "\u0000\u0000\u0000\u0000", keyHolder)
        val str2 = t.q(builder2.append((keyHolder[0] as String).intern()), this.keyField, ')')
        // Reads lastError without writing it. Only stateCounter is updated here.
        val counter = lastError + 69
        stateCounter = counter % 128
        if (counter % 2 != 0) {
            val trap = 18 / 0
        }
        return str2
    }

    companion object {
        /**
         * Assigned in initKeyBytes during companion initialization. encodeSegment reads it as its
         * running source of bytes, and decodeString reads its first byte.
         */
        private var encodedKeyBytes: ByteArray? = null
        private var unusedSeed = 0
        /**
         * Parity guards for decodeString, updated on every entry and on each non-null key
         * argument.
         */
        private var guardIndexA = 0
        private var guardIndexB = 1

        // Parity counters updated by the accessors; some even branches divide by zero.
        private var stateCounter = 0
        private var lastError = 1
        /**
         * These three values are each XORed with the same 64-bit mask in decodeString to form the
         * terms mixed into every output character.
         */
        private var constantLong = 6905210535238000237L
        private var constantInt = 2082823789
        private var constantChar = '\u870b'

        init {
            // Runs when the class loads, so encodedKeyBytes is assigned before any decodeString or
            // encodeSegment call.
            AcessoBioConfigJsonHostInfo.initKeyBytes()
        }

        // Decodes a string into msgHolder[0] using helper methods resolved through classLookup.
        private fun decodeString(
            encoded: String?,
            keyA: String?,
            seedChar: Char,
            seedInt: Int,
            keyB: String?,
            msgHolder: Array<Any?>
        ) {
            // Parity check on entry. Starting from guardIndexA 0, the sum 85 is odd, so decoding
            // goes on with guardIndexB 85. An even sum throws NullPointerException before any work
            // is done.
            val entry = guardIndexA + 85
            guardIndexB = entry % 128
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            val keyBStr = keyB
            val keyBChars = if (keyBStr != null) {
                // With guardIndexA 0 this sets guardIndexB to 17, and the keyA branch below then
                // sets guardIndexA to (17 + 37) % 128 = 54.
                guardIndexB = (guardIndexA + 17) % 128
                keyBStr.toCharArray()
            } else {
                null
            }
            val keyAStr = keyA
            val keyAChars = if (keyAStr != null) {
                guardIndexA = (guardIndexB + 37) % 128
                keyAStr.toCharArray()
            } else {
                null
            }
            val encodedChars = encoded?.toCharArray()
            val state = DecodeState()
            // Works on copies, so the caller's arrays stay untouched. seedChar is XORed into the
            // first keyA character, and the low 16 bits of seedInt are added to the third keyB
            // character.
            val localKeyAChars = keyAChars!!.copyOf()
            val localKeyBChars = keyBChars!!.copyOf()
            localKeyAChars[0] = (localKeyAChars[0].code xor seedChar.code).toChar()
            localKeyBChars[2] = (localKeyBChars[2].code + seedInt.toChar().code).toChar()
            val encodedCharsNonNull = encodedChars!!
            val outputChars = CharArray(encodedCharsNonNull.size)
            state.index = 0
            // One output character is produced per encoded character. Two resolved methods read
            // state to yield the indices msgIdx and msgIdx2. A third updates state from mixA and
            // charA, and a fourth yields the character written back into keyB.
            while (state.index < encodedCharsNonNull.size) {
                val msgIdx = try {
                    val args = arrayOf<Any?>(state)
                    // When lookup gives null, findMethod is called with arguments built from
                    // platform values and a name produced by encodeSegment.
                    var method: Any? = classLookup.lookup(1350754391)
                    if (method == null) {
                        val b = encodedKeyBytes!![0]
                        method = classLookup.findMethod(
                            3952 - (ViewConfiguration.getTouchSlop() shr 8),
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            42 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            1742715262,
                            false,
                            encodeSegment(b.toShort(), b, (b + 1).toByte().toInt()),
                            arrayOf<Class<*>>(Object::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (th: Throwable) {
                    // Method.invoke wraps any thrown exception in InvocationTargetException.
                    // Rethrowing the cause surfaces the original error.
                    throw th.cause ?: th
                }
                val msgIdx2 = try {
                    val args = arrayOf<Any?>(state)
                    var method: Any? = classLookup.lookup(-310638235)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val b = encodedKeyBytes!![0]
                        method = classLookup.findMethod(
                            3903 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                            49 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                            -635350964,
                            false,
                            encodeSegment(b.toShort(), b, (b + 3).toByte().toInt()),
                            arrayOf<Class<*>>(Object::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                // Scales the key character by 0x7FCE (32718). For example, a character with code 2
                // gives 65436.
                val mixA = localKeyAChars[state.index % 4].code * 0x7FCE
                val charA = localKeyBChars[msgIdx]
                val intType = Integer.TYPE
                try {
                    val args = arrayOf<Any?>(state, mixA, charA.code)
                    var method: Any? = classLookup.lookup(468741255)
                    if (method == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val b = encodedKeyBytes!![0]
                        method = classLookup.findMethod(
                            -16774052 - Color.rgb(0, 0, 0),
                            (25757 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                            102 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            749548974,
                            false,
                            encodeSegment(b.toShort(), b, b.toInt()),
                            arrayOf<Class<*>>(Object::class.java, intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                val mixB = localKeyAChars[msgIdx2].code * 0x7FCE
                val charB = localKeyBChars[msgIdx]
                val charValue = try {
                    val args = arrayOf<Any?>(mixB, charB.code)
                    var method: Any? = classLookup.lookup(-894969560)
                    if (method == null) {
                        val b = encodedKeyBytes!![0]
                        method = classLookup.findMethod(
                            3846 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            Color.red(0).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 57,
                            -33914879,
                            false,
                            encodeSegment(b.toShort(), b, (b + 2).toByte().toInt()),
                            arrayOf<Class<*>>(intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                localKeyBChars[msgIdx2] = charValue
                // state.keyChar is read after the third method has run, so that method's update
                // reaches the output through the keyA array.
                localKeyAChars[msgIdx2] = state.keyChar
                val keyChar = localKeyAChars[msgIdx2]
                val index = state.index
                // XORs the updated key character, the encoded character and the masked
                // constantLong. The next step folds in the masked constantInt and constantChar.
                val mixed = keyChar.code.toLong() xor encodedCharsNonNull[index].code.toLong() xor
                    (constantLong xor 0x5fd43c657c255e6dL)
                // The result is cut back to 16 bits through toInt().toChar(), which keeps each
                // output value within one Char.
                outputChars[index] =
                    ((constantInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor mixed xor
                        (constantChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong())
                        .toInt().toChar()
                // The index is advanced here rather than by the helper methods, so they see the
                // same index for the whole iteration.
                state.index = index + 1
            }
            msgHolder[0] = String(outputChars)
        }

        /**
         * Produces length * 2 + 1 bytes. The first byte is 106 - seed, and each later byte is the
         * previous value minus the next source byte, starting at index count * 4 + 5. For example,
         * count 2 starts reading at index 13, and length 1 yields 3 bytes.
         */
        private fun encodeSegment(length: Short, count: Byte, seed: Int): String {
            var firstStart = count * 4 + 5
            var seedMod127 = 106 - seed
            val keyBytes = encodedKeyBytes
            val last = length * 2
            val result = ByteArray(last + 1)
            var pos: Int
            // With no source bytes, the starting value becomes last - firstStart and the read
            // position moves one place forward.
            if (keyBytes == null) {
                val next = firstStart + 1
                seedMod127 = -firstStart + last
                firstStart = next
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                // toByte keeps only the low 8 bits, so the running value may go negative or past
                // 127 and still be stored.
                result[pos] = seedMod127.toByte()
                if (pos == last) {
                    break
                }
                pos++
                val step = keyBytes!![firstStart]
                firstStart++
                seedMod127 = -step + seedMod127
            }
            // ISO_8859_1 turns each byte into exactly one character, so the string length equals
            // the byte count.
            return String(result, Charsets.ISO_8859_1)
        }

        /**
         * Called from the companion init. It sets encodedKeyBytes to an empty array and unusedSeed
         * to 246.
         */
        @JvmStatic
        fun initKeyBytes() {
            encodedKeyBytes = ByteArray(0)
            unusedSeed = 246
        }
    }
}
