/*
 * Holds a payload that Gson fills from seven JSON keys, and gives it value equality, a hash, a
 * readable dump and read-only access to three of its fields. equals and hashCode go through the
 * same seven fields in the same order, so objects that are equal hash alike. toString places the
 * field values between labels that the companion's decodeString builds. decodeString needs the
 * four key chars and KeySpec, which the companion init sets before any companion member is first
 * used. Every public member also updates the shared callCounter/callCounterNext pair, and the mod
 * 128 keeps each value in 0..127.
 */
package io.unico.internal

import android.graphics.ImageFormat
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class OzLocalizationCodeCompanion {
    /**
     * Gson sets these lateinit fields by reflection. If a key is missing from the JSON, its field
     * stays uninitialised, and any member below that reads it throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("action")
    private lateinit var action: String

    @SerializedName("capture")
    private lateinit var capture: List<OzUploadResult>

    @SerializedName("constants")
    private lateinit var constants: List<JsonObject>

    @SerializedName("callbacks")
    private lateinit var callbacks: List<String>

    @SerializedName("stages")
    private lateinit var stages: Stages

    @SerializedName("podium_version")
    private lateinit var podiumVersion: String

    @SerializedName("rules_version")
    private lateinit var rulesVersion: String

    override fun hashCode(): Int {
        callCounter = (callCounterNext + 15) % 128
        // This is the usual 31-multiplier chain, and overflow just wraps. If podiumVersion,
        // rulesVersion and action hash to 1, 2 and 3, head is ((1*31+2)*31+3)*31 = 31806.
        val head = ((podiumVersion.hashCode() * 31 + rulesVersion.hashCode()) * 31 + action.hashCode()) * 31
        val withConstants = (constants.hashCode() + head) * 31
        val withCallbacks = (callbacks.hashCode() + withConstants) * 31
        val withStages = (stages.hashCode() + withCallbacks) * 31
        // capture is added last with no trailing multiply, so its hash goes in unscaled.
        val result = capture.hashCode() + withStages
        val check = callCounterNext + 33
        callCounter = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        var counter = (callCounter + 57) % 128
        callCounterNext = counter
        // The same-instance check comes first, then the type check, then the fields in hashCode
        // order, stopping at the first mismatch. The list fields compare element by element
        // through List.equals, and stages compares through its own equals.
        if (this === other) return true
        if (other !is OzLocalizationCodeCompanion) {
            counter += 35
            callCounter = counter % 128
            return false
        }
        if (this.podiumVersion != other.podiumVersion) {
            callCounter = (callCounterNext + 119) % 128
            return false
        }
        if (this.rulesVersion != other.rulesVersion) return false
        if (this.action != other.action) return false
        if (this.constants != other.constants) return false
        if (this.callbacks != other.callbacks) return false
        if (this.stages != other.stages) return false
        if (this.capture != other.capture) return false
        return true
    }

    val lines: Stages
        get() {
            val counter = callCounter
            val stages = this.stages
            val next = counter + 65
            callCounterNext = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return stages
        }

    /**
     * Returns the same list instance held in constants, not a new list.
     */
    val status: List<JsonObject>
        get() {
            val counter = callCounterNext
            val list = constants
            callCounter = (counter + 17) % 128
            return list
        }

    override fun toString(): String {
        val sb: StringBuilder = StringBuilder()
        // Each label follows the same pattern for all seven fields: decodeString writes a decoded
        // string into out[0] for the computed length, and it is cast, interned and followed by its
        // field value.
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val length0 = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35
        val out0 = arrayOfNulls<Any>(1)
        decodeString("", length0, out0)
        sb.append((out0[0] as String).intern()).append(podiumVersion)
        val length1 = TextUtils.indexOf("", '0', 0, 0) + 16
        val out1 = arrayOfNulls<Any>(1)
        decodeString("", length1, out1)
        sb.append((out1[0] as String).intern()).append(rulesVersion)
        val length2 = 9 - TextUtils.getTrimmedLength("")
        val out2 = arrayOfNulls<Any>(1)
        decodeString("", length2, out2)
        sb.append((out2[0] as String).intern()).append(action)
        val length3 = 12 - (android.os.Process.myPid() shr 22)
        val out3 = arrayOfNulls<Any>(1)
        decodeString("", length3, out3)
        sb.append((out3[0] as String).intern()).append(constants)
        val length4 = 12 - TextUtils.indexOf("", "")
        val out4 = arrayOfNulls<Any>(1)
        decodeString("", length4, out4)
        sb.append((out4[0] as String).intern()).append(callbacks)
        val length5 = 8 - MotionEvent.axisFromString("")
        val out5 = arrayOfNulls<Any>(1)
        decodeString("", length5, out5)
        sb.append((out5[0] as String).intern()).append(stages)
        val length6 = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 16
        val out6 = arrayOfNulls<Any>(1)
        decodeString("", length6, out6)
        sb.append((out6[0] as String).intern()).append(capture)
        sb.append(')')
        val result = sb.toString()
        val check = callCounterNext + 73
        callCounter = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Returns the capture field as is.
     */
    val captures: List<OzUploadResult>
        get() {
            val first = callCounter + 21
            var next = first % 128
            callCounterNext = next
            if (first % 2 == 0) {
                throw NullPointerException()
            }
            val capture = this.capture
            next += 107
            callCounter = next % 128
            return capture
        }

    companion object {
        // Bit pattern 0xf4c5ee505377a715 as a signed long
        private const val KEY_MASK = -0x0b3a11afac8858ebL

        /**
         * This is the byte table that decodeBytes reads after its first byte; initKeys sets it to
         * an empty array.
         */
        private var KeySpec: ByteArray? = null
        private var TrustChain = 0
        /**
         * decodeCounter and decodeCounterNext belong to decodeString, while callCounter and
         * callCounterNext belong to the instance members; every update keeps them in 0..127.
         */
        private var decodeCounter = 0
        private var decodeCounterNext = 0
        private var callCounter = 0
        private var callCounterNext = 0
        private var key2 = '\u0000'
        private var key3 = '\u0000'
        private var key0 = '\u0000'
        private var key1 = '\u0000'

        init {
            // initKeys runs before the counters and key chars are set. All of this finishes in the
            // companion init, so it is done before decodeString can be called.
            initKeys()
            decodeCounter = 0
            decodeCounterNext = 1
            callCounter = 0
            callCounterNext = 1
            key2 = '\u6121'
            key3 = '\u3955'
            key0 = '\u81c3'
            key1 = '\u7950'
        }

        /**
         * Decodes [encoded] in blocks of two chars over 16 rounds, using reflectively
         * resolved round functions, and stores the first [length] chars in out[0].
         */
        private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
            val start = decodeCounter + 47
            decodeCounterNext = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            val cArray: CharArray?
            if (encoded != null) {
                cArray = encoded.toCharArray()
                decodeCounterNext = (decodeCounter + 63) % 128
            } else {
                cArray = null
            }
            val holder = AnalysisRequestAnalysisStatusUploadingMedia()
            // encoded must be non-null, because the !! throws NullPointerException otherwise. Its
            // size must also be even, because each block reads index blockStart + 1.
            val resultCharArray = CharArray(cArray!!.size)
            holder.mState = 0
            val tmp = CharArray(2)
            while (holder.mState < cArray.size) {
                val blockStart = holder.mState
                tmp[0] = cArray[blockStart]
                tmp[1] = cArray[blockStart + 1]
                // sum starts at 58224 and drops by 40503 each round, so it is 17721 after round
                // one and -22782 after round two, going negative as an Int.
                var sum = 58224
                var i = 0
                val intType = Int::class.java
                try {
                    while (i < 16) {
                        val right = tmp[1]
                        val left = tmp[0]
                        // left is mixed with sum, with its 4-bit left shift plus the low 16 bits
                        // of key0 xor KEY_MASK, and with its 5-bit unsigned right shift. These go
                        // with right and key1 to the resolved method, whose Char result becomes
                        // the new right half.
                        val mixed = (left.code + sum) xor
                                ((left.code shl 4) + (key0.code.toLong() xor KEY_MASK).toInt().toChar().code)
                        val shifted = left.code ushr 5
                        val args = arrayOf<Any?>(right.code, mixed, shifted, key1.code)
                        // The method is first looked up in ReflectionCache by numeric id, and
                        // resolve is called only when that returns null.
                        var roundMethod = ReflectionCache.cached(-891653319)
                        if (roundMethod == null) {
                            roundMethod = ReflectionCache.resolve(
                                (android.os.Process.myTid() shr 22).toChar(),
                                33 - TextUtils.indexOf("", '0', 0, 0),
                                218 - (KeyEvent.getMaxKeyCode() shr 16),
                                2145354849, false, "",
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        val newRight = (roundMethod as Method).invoke(null, *args) as Char
                        tmp[1] = newRight
                        // The second half-round uses the right half just updated, so the two
                        // invocations must stay in this order.
                        val currentLeft = tmp[0]
                        val mixed2 = (newRight.code + sum) xor
                                ((newRight.code shl 4) + (key2.code.toLong() xor KEY_MASK).toInt().toChar().code)
                        val shifted2 = newRight.code ushr 5
                        val args2 = arrayOf<Any?>(currentLeft.code, mixed2, shifted2, key3.code)
                        var roundMethod2 = ReflectionCache.cached(-891653319)
                        if (roundMethod2 == null) {
                            roundMethod2 = ReflectionCache.resolve(
                                (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                                View.MeasureSpec.getMode(0) + 34,
                                218 - (ViewConfiguration.getTouchSlop() shr 8),
                                2145354849, false, "",
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        tmp[0] = (roundMethod2 as Method).invoke(null, *args2) as Char
                        sum -= 40503
                        ++i
                        decodeCounter = (decodeCounterNext + 85) % 128
                    }

                    // The finished pair is written back at the same positions it was read from, so
                    // the output keeps the input's layout.
                    val index = holder.mState
                    resultCharArray[index] = tmp[0]
                    resultCharArray[index + 1] = tmp[1]

                    // Advances holder.mState to the next block
                    val stepArgs = arrayOf<Any?>(holder, holder)
                    var stepMethod = ReflectionCache.cached(1808535709)
                    if (stepMethod == null) {
                        val c = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        val i4 = 35 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val i5 = 2682 - ImageFormat.getBitsPerPixel(0)
                        val b: Byte = 0
                        val b1: Byte = b
                        stepMethod = ReflectionCache.resolve(
                            c, i4, i5, -557193275, false,
                            decodeBytes(b.toInt(), b1.toShort(), b1.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (stepMethod as Method).invoke(null, *stepArgs)
                } catch (e: Throwable) {
                    // Method.invoke wraps any exception from the invoked method in
                    // InvocationTargetException. Rethrowing its cause brings the original error
                    // up, while throwables with no cause propagate unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }

            // length must not exceed the decoded size, or the String constructor throws
            // IndexOutOfBoundsException.
            out[0] = String(resultCharArray, 0, length)
        }

        private fun decodeBytes(valueSeed: Int, indexSeed: Short, lengthSeed: Int): String {
            // With every seed 0, length is 1 and index is 3, so the loop writes the first value
            // once and returns without reading the table.
            val length = 1 - lengthSeed * 3
            val table = KeySpec
            var index = 3 - indexSeed * 2
            var value = 99 - valueSeed * 3
            val bytes = ByteArray(length)
            var pos: Int
            if (table == null) {
                value += index
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                val next = pos + 1
                bytes[pos] = value.toByte()
                index++
                if (next == length) {
                    // Each byte becomes the char with the same low 8 bits
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each later byte is the previous value plus the table entry at the
                // just-incremented index. A null table fails here only when length is above 1.
                value = table!![index] + value
                pos = next
            }
        }

        /**
         * JvmStatic lets Java callers reach initKeys as a static method on the companion's outer
         * class.
         */
        @JvmStatic
        fun initKeys() {
            KeySpec = ByteArray(0)
            TrustChain = 97
        }
    }
}
