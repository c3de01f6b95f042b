/*
 * Holds the optional settings of a capture session as eleven nullable values (seven String, four
 * Double), and gives them value equality, hashing and a labelled text form. Each getter shown
 * here, equals, hashCode and toString also moves the process-wide counters stateC and stateD kept
 * in the companion object, so these counters change with every such call. toString builds each
 * field label at run time: decodeString and decodeChars write the label into a reused one-element
 * array. Both decoders call methods that MethodResolver looks up and that are then invoked by
 * reflection. decodeKey builds the key string handed to that lookup.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method
import kotlin.math.sign

class CaptureConfig(@JvmField var facePassword: String? = null,
                    @JvmField var antispoofingThreshold: Double? = null,
                    @JvmField var customColor: String? = null,
                    @JvmField var faceppPassword: String? = null,
                    @JvmField var darkMode: String? = null,
                    private val requestMicrophonePermissionForFacialAuthentication: Double? = null,
                    private val secondaryThreshold: Double? = null,
                    @JvmField var onSystemAssignedCameraSessionTimeout: String? = null,
                    @JvmField var cameraNotAuthorizedWarning: String? = null,
                    @JvmField var skipPermissionsWhenCameraAuthorized: Double? = null,
                    @JvmField var microphoneNotAuthorizedWarning: String? = null) {

    fun getRequestMicrophonePermissionForFacialAuthentication(): Double? {
        // Keeps stateD within 0..127 as long as stateC is not negative; for example, stateC 0
        // gives stateD 73.
        stateD = (stateC + 73) % 128
        return requestMicrophonePermissionForFacialAuthentication
    }

    fun getSecondaryThreshold(): Double? {
        // Only the parity of step picks the branch. With stateC at 0, step is 115, which is odd,
        // so the value is returned and stateD becomes 115.
        val step = stateC + 115
        stateD = step % 128
        if (step % 2 == 0) throw NullPointerException()
        return secondaryThreshold
    }

    override fun equals(other: Any?): Boolean {
        // With stateD at 1, step is 20, which is even, so the comparison goes on and stateC
        // becomes 20.
        val step = stateD + 19
        stateC = step % 128
        if (step % 2 != 0) throw NullPointerException()
        if (this === other) return true
        if (other !is CaptureConfig) return false

        // Fields are compared in declaration order and the first difference ends the check. Kotlin
        // == on String? is a null-safe equals, so two nulls count as equal.
        if (facePassword != other.facePassword) return false
        // Doubles are compared with equals(), not IEEE 754 equality
        if ((antispoofingThreshold as Any?) != other.antispoofingThreshold) return false
        // A differing customColor skips the whole nested block and reaches the final return false.
        if (customColor == other.customColor) {
            if (faceppPassword != other.faceppPassword) return false
            val divisor: Int
            if (darkMode != other.darkMode) {
                val next = stateC + 27
                stateD = next % 128
                if (next % 2 != 0) return false
                divisor = 62
            } else {
                // Boxed comparison means two NaN values match, while 0.0 and -0.0 do not.
                if ((requestMicrophonePermissionForFacialAuthentication as Any?) != other.requestMicrophonePermissionForFacialAuthentication) return false
                if ((secondaryThreshold as Any?) != other.secondaryThreshold) return false
                // If onSystemAssignedCameraSessionTimeout differs, control drops to the counter
                // step below. If cameraNotAuthorizedWarning differs, the method returns false
                // after updating stateC.
                if (onSystemAssignedCameraSessionTimeout == other.onSystemAssignedCameraSessionTimeout) {
                    if (cameraNotAuthorizedWarning == other.cameraNotAuthorizedWarning) {
                        if ((skipPermissionsWhenCameraAuthorized as Any?) != other.skipPermissionsWhenCameraAuthorized) return false
                        if (microphoneNotAuthorizedWarning != other.microphoneNotAuthorizedWarning) {
                            stateC = (stateD + 125) % 128
                            return false
                        }
                        // Reached only when all eleven values match. With stateD at 1, next is 72,
                        // which is even, so true is returned.
                        val next = stateD + 71
                        stateC = next % 128
                        if (next % 2 != 0) throw NullPointerException()
                        return true
                    }
                    stateC = (stateD + 115) % 128
                    return false
                }
                val next = stateC + 5
                stateD = next % 128
                if (next % 2 != 0) return false
                divisor = 16
            }
            // Always throws ArithmeticException
            divisor / 0
            return false
        }
        return false
    }

    /**
     * Folds the fields in declaration order with multiplier 31, and a null field adds 0, so
     * objects that are equal under equals get the same value. For example, if only facePassword is
     * set and hashes to h, the result is h times 31 to the tenth power, wrapped to 32-bit Int.
     */
    override fun hashCode(): Int {
        var result = facePassword?.hashCode() ?: 0
        // The run block executes only when antispoofingThreshold is null, so which counters change
        // depends on which fields are null.
        result = 31 * result + (antispoofingThreshold?.hashCode() ?: run {
            stateD = (stateC + 55) % 128
            0
        })
        result = 31 * result + (customColor?.hashCode() ?: 0)
        result = 31 * result + (faceppPassword?.hashCode() ?: 0)
        result = 31 * result + (darkMode?.hashCode() ?: run {
            stateD = (stateC + 33) % 128
            0
        })
        result = 31 * result + (requestMicrophonePermissionForFacialAuthentication?.hashCode() ?: 0)
        result = 31 * result + (secondaryThreshold?.hashCode() ?: 0)
        result = 31 * result + (onSystemAssignedCameraSessionTimeout?.hashCode() ?: run {
            stateC = (stateD + 3) % 128
            0
        })
        result = 31 * result + (cameraNotAuthorizedWarning?.hashCode() ?: 0)
        result = 31 * result + (skipPermissionsWhenCameraAuthorized?.hashCode() ?: 0)
        result = 31 * result + (microphoneNotAuthorizedWarning?.hashCode() ?: 0)
        // The parity of stateD plus 47 decides whether the computed result is returned.
        val step = stateD + 47
        stateC = step % 128
        if (step % 2 != 0) throw NullPointerException()
        return result
    }

    /**
     * For each field in declaration order, a label is decoded into label[0], interned and
     * appended, followed by the field's value. StringBuilder appends a null field as the text
     * null.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val label = arrayOfNulls<Any>(1)
        // The length argument starts from 20 and subtracts getMinimumFlingVelocity() shifted right
        // by 16. Any return value from 0 to 65535 shifts to 0, which leaves 20.
        decodeString("", 20 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), label)
        builder.append((label[0] as String).intern()).append(facePassword)
        // View.resolveSizeAndState(0, 0, 0) contributes the offset that decodeChars adds to each
        // source byte before indexing its table.
        decodeChars(127 - View.resolveSizeAndState(0, 0, 0), null, null, "", label)
        builder.append((label[0] as String).intern()).append(antispoofingThreshold)
        decodeString("", 7 - (ViewConfiguration.getScrollDefaultDelay() shr 16), label)
        builder.append((label[0] as String).intern()).append(customColor)
        // sign of getGlobalActionKeyTimeout() is 1 for any positive timeout, which turns 128 into
        // 127.
        decodeChars(128 - ViewConfiguration.getGlobalActionKeyTimeout().sign, null, null, "", label)
        builder.append((label[0] as String).intern()).append(faceppPassword)
        decodeChars((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 127, null, null, "", label)
        builder.append((label[0] as String).intern()).append(darkMode)
        decodeString("", 12 - SystemClock.uptimeMillis().sign, label)
        builder.append((label[0] as String).intern()).append(requestMicrophonePermissionForFacialAuthentication)
        decodeString("", 12 - (ViewConfiguration.getEdgeSlop() shr 16), label)
        builder.append((label[0] as String).intern()).append(secondaryThreshold)
        decodeChars((ViewConfiguration.getJumpTapTimeout() shr 16) + 127, null, null, "", label)
        builder.append((label[0] as String).intern()).append(onSystemAssignedCameraSessionTimeout)
        // Color.alpha(0) is 0, so the offset is exactly 127.
        decodeChars(Color.alpha(0) + 127, null, null, "", label)
        builder.append((label[0] as String).intern()).append(cameraNotAuthorizedWarning)
        decodeString("", (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 12, label)
        builder.append((label[0] as String).intern()).append(skipPermissionsWhenCameraAuthorized)
        decodeChars(ExpandableListView.getPackedPositionGroup(0L) + 127, null, null, "", label)
        // The last label, the last field and the character ')' go through t.q, and its result is
        // the string that toString returns.
        val text = t.q(builder.append((label[0] as String).intern()), microphoneNotAuthorizedWarning, ')')
        stateD = (stateC + 77) % 128
        return text
    }

    companion object {
        /**
         * charKeyA to charKeyD feed the 16-round mixing in decodeString: charKeyC and charKeyD act
         * on the high half of each pair, and charKeyA and charKeyB act on the low half.
         */
        private var charKeyA: Char = '\uCB8E'
        private var charKeyC: Char = '\u170E'
        /**
         * flagB and flagA choose which source decodeChars reads: the bytes of strB first, then the
         * characters of strA, then keyIntBytes.
         */
        private var flagA: Boolean = true
        private var flagB: Boolean = true
        /**
         * stateA and stateB are stepped by the decoders, and stateC and stateD by the instance
         * methods. Every update takes the result modulo 128.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
        private var stateC: Int = 0
        private var stateD: Int = 1
        private var charKeyB: Char = '\u7194'
        private var charKeyD: Char = '\u0D3D'
        /**
         * keyOffset and 7 is 1, so the key bytes built from it in decodeString are 1 and 0.
         */
        private val keyOffset: Int = 201
        /**
         * decodeChars passes intKey to a reflected method whose Int result is subtracted from
         * every decoded character.
         */
        private var intKey: Int = 1208453822

        /**
         * decodeChars maps every entry through a reflected function into a local copy, so the
         * stored table itself is never changed.
         */
        private var codeTable: CharArray? = CharArray(0)
        private val packedKeyBytes: ByteArray? = ByteArray(0)

        /**
         * Decodes [encoded] two characters at a time, running 16 reflective mixing rounds per pair,
         * and stores the first [length] characters in out[0].
         */
        private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
            // stateB takes the stepped value; stateA changes only when encoded is non-null.
            var counter = (stateA + 85) % 128
            stateB = counter
            val source: CharArray?
            if (encoded != null) {
                counter += 37
                stateA = counter % 128
                source = encoded.toCharArray()
            } else {
                source = null
            }
            // The cursor sits in an object so that a reflected method can advance it; the loop
            // never increments ref.index itself.
            val ref = DecodeIndex()
            val dst = CharArray(source!!.size)
            ref.index = 0
            val pair = CharArray(2)
            val intType = Int::class.javaPrimitiveType
            while (true) {
                val position = ref.index
                if (position >= source.size) break
                val step = stateB + 115
                stateA = step % 128
                if (step % 2 != 0) {
                    pair[0] = source[position]
                    pair[0] = source[position ushr 1]
                } else {
                    // The even branch reads the characters at position and position + 1, which
                    // presumes an even-length source.
                    pair[0] = source[position]
                    pair[1] = source[position + 1]
                }
                // The seed falls by 40503 in each of the 16 rounds, going negative along the way;
                // after the last round it is 58224 minus 648048, which is -589824.
                var seed = 58224
                // Each round first replaces the high character, using a value mixed from the low
                // one, and then replaces the low character, using the new high one.
                for (round in 0 until 16) {
                    val high = pair[1]
                    val low = pair[0]
                    // The shift left by 4 and the shift right by 5 spread the bits of low. Because
                    // of toChar(), only the low 16 bits of the key xor constant remain.
                    val expr1 = (low.code + seed) xor
                            ((low.code shl 4) + (charKeyC.code.toLong() xor 0xd8e192545eece0f0UL.toLong()).toInt().toChar().code)
                    val expr2 = low.code ushr 5
                    val mixedHigh = try {
                        val args = arrayOf<Any?>(high.code, expr1, expr2, charKeyD.code)
                        // If MethodResolver.cached returns null for this id, resolve looks the
                        // method up. In both cases it is invoked statically with four ints and its
                        // result is cast to Char.
                        var viaReflect = MethodResolver.cached(32562426)
                        if (viaReflect == null) {
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val keyByte = (keyOffset and 7).toByte()
                            val keyByte1 = (keyByte - 1).toByte()
                            viaReflect = MethodResolver.resolve(
                                packed.sign + 4818,
                                View.MeasureSpec.getMode(0).toChar(),
                                36 - TextUtils.indexOf("", "", 0),
                                917341651,
                                false,
                                decodeKey(keyByte, keyByte1, keyByte1),
                                arrayOf(intType, intType, intType, intType)
                            )
                        }
                        (viaReflect as Method).invoke(null, *args) as Char
                    } catch (err: Throwable) {
                        // Method.invoke wraps whatever the target throws in
                        // InvocationTargetException, so rethrowing the cause brings back the
                        // original exception.
                        throw err.cause ?: err
                    }
                    pair[1] = mixedHigh
                    val low2 = pair[0]
                    val expr1b = (mixedHigh.code + seed) xor
                            ((mixedHigh.code shl 4) + (charKeyA.code.toLong() xor 0xd8e192545eece0f0UL.toLong()).toInt().toChar().code)
                    val expr2b = mixedHigh.code ushr 5
                    val mixedLow = try {
                        val args = arrayOf<Any?>(low2.code, expr1b, expr2b, charKeyB.code)
                        var viaReflect = MethodResolver.cached(32562426)
                        if (viaReflect == null) {
                            val elapsed = SystemClock.elapsedRealtime()
                            val keyByte = (keyOffset and 7).toByte()
                            val keyByte1 = (keyByte - 1).toByte()
                            viaReflect = MethodResolver.resolve(
                                4819 - elapsed.sign,
                                (android.os.Process.getGidForName("") + 1).toChar(),
                                36 - (ViewConfiguration.getTapTimeout() shr 16),
                                917341651,
                                false,
                                decodeKey(keyByte, keyByte1, keyByte1),
                                arrayOf(intType, intType, intType, intType)
                            )
                        }
                        (viaReflect as Method).invoke(null, *args) as Char
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                    pair[0] = mixedLow
                    seed -= 40503
                }
                // The mixed pair is written back at the cursor before the reflected call moves it
                // on.
                val index = ref.index
                dst[index] = pair[0]
                dst[index + 1] = pair[1]
                // Advances ref.index
                try {
                    val args = arrayOf<Any?>(ref, ref)
                    var viaReflect = MethodResolver.cached(462203092)
                    if (viaReflect == null) {
                        val scale = TypedValue.complexToFloat(0)
                        val keyByte: Byte = 0
                        viaReflect = MethodResolver.resolve(
                            View.resolveSizeAndState(0, 0, 0) + 4151,
                            (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1).toChar(),
                            44 - (ViewConfiguration.getTapTimeout() shr 16),
                            751956477,
                            false,
                            decodeKey(keyByte, keyByte, keyByte),
                            arrayOf(Any::class.java, Any::class.java)
                        )
                    }
                    (viaReflect as Method).invoke(null, *args)
                } catch (err: Throwable) {
                    throw err.cause ?: err
                }
            }
            // Only the first length decoded characters are kept. String's constructor throws
            // IndexOutOfBoundsException if length is above the decoded size.
            out[0] = String(dst, 0, length)
        }

        /**
         * Decodes a string through codeTable, reading it backwards from [strB]'s bytes, [strA]'s chars
         * or [keyIntBytes], and stores it in out[0].
         */
        private fun decodeChars(
            offset: Int,
            keyIntBytes: IntArray?,
            strA: String?,
            strB: String?,
            out: Array<Any?>
        ) {
            val step = stateB + 103
            stateA = step % 128
            if (step % 2 != 0) throw NullPointerException()
            // raw holds the bytes of strB in the named charset and is used only on the flagB path.
            val raw: ByteArray? = if (strB != null) (strB as java.lang.String).getBytes("") else null
            val codes: CharArray?
            if (strA != null) {
                stateB = (stateA + 105) % 128
                codes = strA.toCharArray()
            } else {
                codes = null
            }
            // DecodeRange carries position and length; on the first two paths a reflected call
            // advances position.
            val ds = DecodeRange()
            var table = codeTable
            val intType = Int::class.javaPrimitiveType

            if (table != null) {
                // Each table entry goes through a single-int reflected function, and the loop
                // fills a same-sized local copy.
                stateB = (stateA + 63) % 128
                val len = table.size
                val tableCopy = CharArray(len)
                for (idx in 0 until len) {
                    val code = table[idx]
                    tableCopy[idx] = try {
                        val args = arrayOf<Any?>(code.code)
                        var viaReflect = MethodResolver.cached(-2094644729)
                        if (viaReflect == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            viaReflect = MethodResolver.resolve(
                                1755 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (40592 - Color.red(0)).toChar(),
                                41 - (ViewConfiguration.getEdgeSlop() shr 16),
                                -1267000530,
                                false,
                                "",
                                arrayOf(intType)
                            )
                        }
                        (viaReflect as Method).invoke(null, *args) as Char
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                }
                table = tableCopy
            }

            // The key is computed once for each call and subtracted from every output character on
            // all three paths.
            val key = try {
                val args = arrayOf<Any?>(intKey)
                val viaReflect = MethodResolver.cached(167492279) ?: MethodResolver.resolve(
                    Color.green(0) + 1644,
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    36 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    1051124638,
                    false,
                    "",
                    arrayOf(intType)
                )
                (viaReflect as Method).invoke(null, *args) as Int
            } catch (err: Throwable) {
                throw err.cause ?: err
            }

            // Every path fills the output in reverse: output character p comes from source element
            // length - 1 - p. For example, with three source bytes, position 0 reads raw[2].
            if (flagB) {
                ds.length = raw!!.size
                val decoded = CharArray(ds.length)
                ds.position = 0
                while (true) {
                    val position = ds.position
                    val length = ds.length
                    if (position >= length) break
                    // Bytes are signed (-128..127), so adding an offset of 127 moves them into
                    // 0..254; for example, byte -5 reads table[122]. The table must therefore hold
                    // at least offset + 128 entries.
                    decoded[position] = (table!![raw[length - 1 - position] + offset].code - key).toChar()
                    // Advances ds.position
                    try {
                        val args = arrayOf<Any?>(ds, ds)
                        var viaReflect = MethodResolver.cached(255605173)
                        if (viaReflect == null) {
                            val keyByte: Byte = 0
                            viaReflect = MethodResolver.resolve(
                                3593 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                55 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                945905820,
                                false,
                                decodeKey(18, keyByte, keyByte),
                                arrayOf(Any::class.java, Any::class.java)
                            )
                        }
                        (viaReflect as Method).invoke(null, *args)
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                    // stateB steps once for each decoded character.
                    stateB = (stateA + 9) % 128
                }
                out[0] = String(decoded)
                return
            }
            // This path returns from inside the loop once position reaches length, so it never
            // falls through to the keyIntBytes path.
            if (flagA) {
                ds.length = codes!!.size
                val decoded = CharArray(ds.length)
                ds.position = 0
                while (true) {
                    val position = ds.position
                    var length = ds.length
                    if (position >= length) {
                        out[0] = String(decoded)
                        return
                    }
                    stateA = (stateB + 29) % 128
                    // Decrementing the local copy of length makes length - position equal to the
                    // original length minus 1 minus position, which is the same reverse order as
                    // the byte path.
                    length--
                    decoded[position] = (table!![codes[length - position].code - offset].code - key).toChar()
                    // Advances ds.position
                    try {
                        val args = arrayOf<Any?>(ds, ds)
                        var viaReflect = MethodResolver.cached(255605173)
                        if (viaReflect == null) {
                            val keyByte: Byte = 0
                            viaReflect = MethodResolver.resolve(
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 3593,
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                54 - TextUtils.lastIndexOf("", '0'),
                                945905820,
                                false,
                                decodeKey(18, keyByte, keyByte),
                                arrayOf(Any::class.java, Any::class.java)
                            )
                        }
                        (viaReflect as Method).invoke(null, *args)
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                }
            }
            // The fallback path advances position directly instead of through a reflected call.
            ds.length = keyIntBytes!!.size
            val decoded = CharArray(ds.length)
            ds.position = 0
            while (true) {
                var position = ds.position
                var length = ds.length
                if (position >= length) break
                length--
                decoded[position] = (table!![keyIntBytes[length - position] - offset].code - key).toChar()
                position++
                ds.position = position
                stateB = (stateA + 115) % 128
            }
            out[0] = String(decoded)
        }

        /**
         * Builds a key string from packedKeyBytes, starting at [base] and reading from the index given by [offset].
         */
        private fun decodeKey(base: Byte, seed: Byte, offset: Byte): String {
            // The output has seed * 4 + 1 bytes. The first byte is base * 3 + 65, and each
            // following byte adds packedKeyBytes[idx] to the running total, starting at index
            // offset * 3 + 4.
            var flag = base * 3 + 65
            val length = seed * 4
            val keyBytes = packedKeyBytes
            var idx = offset * 3 + 4
            val resultBytes = ByteArray(length + 1)
            // A null keyBytes only shifts the starting total and the index. With seed 0 the loop
            // stores just the first byte and never reads keyBytes.
            if (keyBytes == null) {
                flag += length
                idx += 1
            }
            var i = 0
            while (true) {
                // toByte() keeps the low 8 bits of the running total, so the total can wrap
                // without any error.
                resultBytes[i] = flag.toByte()
                if (i == length) break
                flag += keyBytes!![idx++]
                i++
            }
            // ISO_8859_1 maps each byte to exactly one char from 0 to 255, so wrapped negative
            // bytes come out as chars 128 to 255.
            return String(resultBytes, Charsets.ISO_8859_1)
        }
    }
}
