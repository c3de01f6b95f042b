/*
 * SourceMedia is a parcelable record of five optional media fields, and each field carries a Gson
 * serialized name. equals and hashCode both use all five fields, so they stay consistent with each
 * other. toString builds its text by joining field values with labels from the companion's decode,
 * and returns the result of handing that builder to t.q. The companion's init block fills the key
 * chars and nameBytes on class load, before decode can read them. decode works through its input
 * two chars at a time over 16 rounds, and its steps are methods fetched through MethodCache.
 */
package io.unico.liveness.sdk.analysis.entity

import android.graphics.Color
import android.media.AudioTrack
import android.os.Parcelable
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import io.unico.internal.CipherState
import io.unico.internal.MethodCache
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import java.lang.reflect.Method
import kotlinx.parcelize.Parcelize

@Parcelize
data class SourceMedia @JvmOverloads constructor(
    @SerializedName("oz_media")
    val ozMedia: OzAbstractMedia? = null,
    @SerializedName("media_id")
    val mediaId: String? = null,
    @SerializedName("media_type")
    val mediaType: String? = null,
    @SerializedName("tags")
    val tags: List<String?>? = null,
    @SerializedName("original_name")
    val originalName: String? = null
) : Parcelable {
    /**
     * Checks identity first, then compares the fields in declaration order and stops at the first
     * one that differs; null fields count as equal only to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceMedia) return false

        if (ozMedia != other.ozMedia) return false
        if (mediaId != other.mediaId) return false
        if (mediaType != other.mediaType) return false
        if (tags != other.tags) return false
        if (originalName != other.originalName) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier fold with 0 for a null field, so an instance whose fields are
     * all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = ozMedia?.hashCode() ?: 0
        result = 31 * result + (mediaId?.hashCode() ?: 0)
        result = 31 * result + (mediaType?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (originalName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The sign of this value (1, 0 or -1) is added to 15 to give the length passed to decode
        // for the final label.
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // The builder, originalName and the closing ')' are passed to t.q, and whatever it returns
        // becomes the string.
        return t.q(
            StringBuilder()
                .append(decode("", 20 - ExpandableListView.getPackedPositionType(0L)).intern())
                .append(ozMedia)
                .append(decode("", 10 - (KeyEvent.getMaxKeyCode() shr 16)).intern())
                .append(mediaId)
                .append(decode("", Color.alpha(0) + 12).intern())
                .append(mediaType)
                .append(decode("", Color.green(0) + 7).intern())
                .append(tags)
                .append(
                    decode(
                        "",
                        (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 15
                    ).intern()
                ),
            originalName,
            ')'
        )
    }

    companion object {
        // Mask applied to the round keys; only its low 16 bits take effect
        private const val KEY_MASK = -0x0b3a11afac8858ebL

        /**
         * All six fields are written only by initKeys and initNameBytes, which the init block runs
         * in that order.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var firstKeyA = '\u0000'
        private var firstKeyB = '\u0000'
        private var secondKeyA = '\u0000'
        private var secondKeyB = '\u0000'

        /**
         * Runs on class load, so nameBytes and the keys are set before any decode or
         * buildMethodName call can read them.
         */
        init {
            initNameBytes()
            initKeys()
        }

        @JvmStatic
        fun initKeys() {
            // decode reads firstKeyA and firstKeyB in the first half-step of each round and
            // secondKeyA and secondKeyB in the second.
            secondKeyA = '\ue6e3'
            secondKeyB = '\u5519'
            firstKeyA = '\uf955'
            firstKeyB = '\u402c'
        }

        @JvmStatic
        fun initNameBytes() {
            // Gives buildMethodName an empty but non-null array, so it takes its non-null branch.
            nameBytes = byteArrayOf()
            nameSeed = 19
        }

        // Decrypts a string two chars at a time in 16 rounds; the round steps and the
        // advance of the position are done by methods looked up through MethodCache
        private fun decode(encoded: String, length: Int): String {
            // state.index is the shared cursor: the loop reads it, and only the reflective call at
            // the end of each pass changes it.
            val input = encoded.toCharArray()
            val state = CipherState()
            val output = CharArray(input.size)
            state.index = 0
            val block = CharArray(2)
            // The loop ends only after the call below has moved state.index to input.size or
            // beyond.
            while (state.index < input.size) {
                block[0] = input[state.index]
                // Reads a pair of chars, so the input is expected to hold an even number of chars.
                block[1] = input[state.index + 1]
                // sum starts here and drops by 40503 each round; after round 0 it is 17721, and
                // after all 16 rounds it is -589824, which stays within Int range.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Converting the masked key to Char keeps only its low 16 bits, and that value
                    // is added to the left char shifted left by 4.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (firstKeyA.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val newRight = try {
                        // The method is taken from the cache by id, and the arguments are resolved
                        // only when the cache returns null.
                        var method = MethodCache.cachedMethod(-891653319)
                        if (method == null) {
                            method = MethodCache.resolveMethod(
                                (Process.myTid() shr 22).toChar(),
                                33 - TextUtils.lastIndexOf("", '0', 0),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 218,
                                2145354849,
                                false,
                                "",
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, firstKeyB.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps errors thrown by the target method, so the cause is
                        // rethrown when there is one and the caller sees the original exception.
                        throw e.cause ?: e
                    }
                    // The right half is stored before the second half-step, which must mix the
                    // updated right char, not the old one.
                    block[1] = newRight
                    val currentLeft = block[0]
                    // Same mixing as above, but applied to the new right char with secondKeyA, and
                    // it produces the new left half.
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondKeyA.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        var method = MethodCache.cachedMethod(-891653319)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val minVolume = AudioTrack.getMinVolume()
                            method = MethodCache.resolveMethod(
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                                34 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                TextUtils.indexOf("", "", 0, 0) + 218,
                                2145354849,
                                false,
                                "",
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, currentLeft.code, mixedRight, shiftedRight, secondKeyB.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // The finished pair goes into output at the same positions it was read from, so
                // output matches input in length.
                output[state.index] = block[0]
                output[state.index + 1] = block[1]
                try {
                    // The cached method is invoked with state as both arguments; it is the only
                    // step that advances the cursor.
                    var method = MethodCache.cachedMethod(1808535709)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = MethodCache.resolveMethod(
                            Color.green(0).toChar(),
                            35 - (Process.myPid() shr 22),
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 2682,
                            -557193275,
                            false,
                            buildMethodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned, so length must not exceed the output size.
            return String(output, 0, length)
        }

        // Builds a name from nameBytes as a running sum, one char per byte
        private fun buildMethodName(first: Int, second: Short, third: Int): String {
            // With the single call's arguments (0, 0, 0), value starts at 99, position at 4, bytes
            // has size 1 and last is 0.
            var value = 99 - third * 2
            var position = 4 - second * 3
            val scaled = first * 4
            val source = nameBytes
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index: Int
            // In the null branch the start value is recomputed from position and last, and
            // position moves ahead by one.
            if (source == null) {
                val start = position
                index = 0
                position++
                value = start + last
            } else {
                index = 0
            }
            // Each pass writes one byte, returns once index reaches last, and otherwise adds the
            // nameBytes byte at position to value; with last 0 it returns on the first pass
            // without reading nameBytes.
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte is masked with 0xff, so it becomes a char between 0 and 255 rather
                    // than a negative value.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                val next = source!![position]
                position++
                value += next
            }
        }
    }
}
