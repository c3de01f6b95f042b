/*
 * Builds a DeviceInfo by reading brand, SDK version, model, OS version, device and manufacturer
 * from the DeviceDetails that the source returns. A decoded label leads the record, and a decoded
 * fallback fills a missing manufacturer. The companion object holds mutable tables and counters
 * shared by every instance, and its init block fills them before the first decode.
 * decodeStringInto runs a 16-round block transform over pairs of ints, fetching its per-round
 * helpers through ReflectionCache. decodeBytesToString builds the names passed to those lookups
 * from running differences over encodedBytes.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Builds a [DeviceInfo] from the values exposed by a [DeviceDetailsSource].
 */
class DefaultDeviceInfoProvider(
    private val source: DeviceDetailsSource
) : DeviceInfoProvider {

    companion object {

        private var encodedBytes: ByteArray? = null

        private var initValue: Int = 0

        private var intTable: IntArray? = null

        private var decodeCounter: Int = 0

        private var decodeCounterNext: Int = 0

        private var branchState: Int = 0

        private var branchSeed: Int = 0

        lateinit var tagString: String

        /**
         * The order matters here: decodeStringInto reads encodedBytes and intTable, so both tables
         * are set up before the decode call below.
         */
        init {
            initDecodeTables()
            decodeCounter = 0
            decodeCounterNext = 1
            branchState = 0
            branchSeed = 1
            initIntTable()
            val strArr = arrayOfNulls<Any>(1)
            // The length is 12 plus the maximum key code shifted right by 16; a key code of 288
            // gives 288 shr 16 = 0, so 12 characters are kept.
            decodeStringInto(intArrayOf(), (KeyEvent.getMaxKeyCode() shr 16) + 12, strArr)
            // The cast assumes that decodeStringInto filled slot 0. Interning makes equal decoded
            // strings share one instance.
            tagString = (strArr[0] as String).intern()
            // branchSeed is 1 here, so check is 86, branchState becomes 86, and 86 % 2 is 0.
            val check = branchSeed + 85
            branchState = check % 128
            if (check % 2 != 0) {
                84 / 0
            }
        }

        @JvmStatic
        fun initIntTable() {
            intTable = intArrayOf()
        }

        @JvmStatic
        fun initDecodeTables() {
            // decodeBytesToString reads this table, and the lookup branches read it at index 3
            // when they build a method name.
            encodedBytes = byteArrayOf()
            initValue = 117
        }

        /**
         * Decodes an obfuscated string from [input] into `out[0]`, keeping [length] characters.
         * The round keys in [intTable] and the round helpers are resolved reflectively.
         */
        private fun decodeStringInto(input: IntArray, length: Int, out: Array<Any?>) {
            // functionInstance carries index, left and right for every block. It is passed to the
            // reflected helpers as several arguments at once.
            val functionInstance = DeviceInfoResult()
            val cArr = CharArray(4)
            // Each input int becomes two chars, its high and low 16 bits, so the output buffer is
            // twice the input length.
            val cArr2 = CharArray(input.size * 2)
            var intTable2 = intTable
            val intType = Int::class.javaPrimitiveType!!
            // If a key table exists, each key is mapped through the reflected int-to-int method.
            // The mapped copy replaces only the local view, and intTable itself is not changed.
            if (intTable2 != null) {
                decodeCounterNext = (decodeCounter + 5) % 128
                val count = intTable2.size
                val tmpArr = IntArray(count)
                var i = 0
                while (i < count) {
                    val key = intTable2[i]
                    val value = try {
                        // The method is looked up by a fixed key first. The resolve arguments are
                        // computed only when the lookup returns null.
                        var method: Any? = ReflectionCache.lookup(-1922917214)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            // The sign of the maximum volume, as -1, 0 or 1, is added to 3318.
                            val id = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 3318
                            val tag = (Color.green(0) + 51888).toChar()
                            val size = View.MeasureSpec.getSize(0) + 75
                            val first = encodedBytes!![3]
                            method = ReflectionCache.resolve(
                                id,
                                tag,
                                size,
                                -1170225781,
                                false,
                                decodeBytesToString((first - 1).toByte().toInt(), first.toInt(), (first - 1).toByte()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (th: Throwable) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException,
                        // so the cause is rethrown to surface the original error.
                        throw th.cause ?: th
                    }
                    tmpArr[i] = value
                    i++
                    decodeCounter = (decodeCounterNext + 57) % 128
                }
                // After this point only the size of the mapped table is used, to set keyCount.
                intTable2 = tmpArr
            }

            val keyCount = intTable2!!.size
            val intArray = IntArray(keyCount)
            // This second pass maps intTable again with the same lookup key, and its result
            // supplies the round keys actually used.
            var bArr2 = intTable
            if (bArr2 != null) {
                val count = bArr2.size
                val tmpArr = IntArray(count)
                for (i2 in 0 until count) {
                    val key = bArr2[i2]
                    val value = try {
                        var method: Any? = ReflectionCache.lookup(-1922917214)
                        if (method == null) {
                            val id = 3318 - ImageFormat.getBitsPerPixel(0)
                            val tag = (KeyEvent.getModifierMetaStateMask().toByte() + 51889).toChar()
                            val size = Color.alpha(0) + 75
                            val first = encodedBytes!![3]
                            method = ReflectionCache.resolve(
                                id,
                                tag,
                                size,
                                -1170225781,
                                false,
                                decodeBytesToString((first - 1).toByte().toInt(), first.toInt(), (first - 1).toByte()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    tmpArr[i2] = value
                }
                bArr2 = tmpArr
            }
            // Both mapped arrays come from intTable, so they hold keyCount entries each.
            System.arraycopy(bArr2, 0, intArray, 0, keyCount)
            functionInstance.index = 0
            // The loop ends only when functionInstance.index reaches input.size, and this method
            // writes index only at 148. The helper invoked at 229 is therefore what moves the loop
            // forward.
            while (true) {
                var r10: Int = functionInstance.index
                if (r10 >= input.size) {
                    break
                }
                val word = input[r10]
                val high1 = (word shr 16).toChar()
                cArr[0] = high1
                val low1 = word.toChar()
                cArr[1] = low1
                // This reads input[index + 1], so the input needs an even length or the index runs
                // past the end.
                val high2 = (input[r10 + 1] shr 16).toChar()
                cArr[2] = high2
                r10++
                val low2 = input[r10].toChar()
                cArr[3] = low2
                // Each pair of halves is packed back into one int. For word 0x00010002, high1 is 1
                // and low1 is 2, so left is 65536 + 2 = 65538.
                functionInstance.left = (high1.code shl 16) + low1.code
                functionInstance.right = (high2.code shl 16) + low2.code
                // This call is paired with the one at 205, which runs after the rounds finish on
                // each block.
                DeviceInfoResult.reverseKeys(intArray)
                // Each of the 16 rounds mixes left with key i, passes it through scramble and the
                // reflected helper, then shifts right into left and puts the result in right. The
                // key array therefore needs at least 18 entries, including indices 16 and 17.
                for (i3 in 0 until 16) {
                    functionInstance.left = functionInstance.left xor intArray[i3]
                    val mixed = DeviceInfoResult.scramble(functionInstance.left)
                    val value = try {
                        var method: Any? = ReflectionCache.lookup(-1167101957)
                        if (method == null) {
                            val id = 5503 - Color.argb(0, 0, 0, 0)
                            val tag = (ExpandableListView.getPackedPositionChild(0L) + 55074).toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = ReflectionCache.resolve(
                                id,
                                tag,
                                55 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                -1926089006,
                                false,
                                "",
                                arrayOf<Class<*>>(Any::class.java, intType, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, functionInstance, mixed, functionInstance, functionInstance) as Int
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    functionInstance.left = functionInstance.right
                    functionInstance.right = value
                }
                // These lines swap left and right back after the last round, then mix keys 17 and
                // 16 into the two output words.
                val i4: Int = functionInstance.left
                val i5: Int = functionInstance.right
                functionInstance.left = i5
                functionInstance.right = i4
                val rightOut = i4 xor intArray[16]
                functionInstance.right = rightOut
                val leftOut = i5 xor intArray[17]
                functionInstance.left = leftOut
                // Each output int splits into two 16-bit chars, high half first.
                cArr[0] = (leftOut ushr 16).toChar()
                cArr[1] = leftOut.toChar()
                cArr[2] = (rightOut ushr 16).toChar()
                cArr[3] = rightOut.toChar()
                DeviceInfoResult.reverseKeys(intArray)
                val offset = functionInstance.index
                // A block writes cArr2 positions 2*index through 2*index+3, matching the two input
                // ints at index and index+1.
                cArr2[offset * 2] = cArr[0]
                cArr2[offset * 2 + 1] = cArr[1]
                cArr2[offset * 2 + 2] = cArr[2]
                cArr2[offset * 2 + 3] = cArr[3]
                try {
                    var method: Any? = ReflectionCache.lookup(825523840)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val id = 2262 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                        val tag = (26354 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                        val size = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 36
                        val shifted = (encodedBytes!![3] - 1).toByte()
                        method = ReflectionCache.resolve(
                            id,
                            tag,
                            size,
                            107554729,
                            false,
                            decodeBytesToString(shifted.toInt(), shifted.toInt(), shifted),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, functionInstance, functionInstance)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // The length must not exceed cArr2.size, which is twice the input size, or the String
            // constructor throws StringIndexOutOfBoundsException.
            out[0] = String(cArr2, 0, length)
        }

        /**
         * Builds a name of `count * 2 + 1` characters from running differences over [encodedBytes].
         */
        private fun decodeBytesToString(count: Int, seed: Int, offset: Byte): String {
            // The first byte is 109 - 7*seed, and each later byte is the previous value minus the
            // next table entry. Seed 2 gives 95, and a next entry of 3 then gives 92.
            var value = 109 - seed * 7
            val bytes = encodedBytes
            // position moves forward before every read, so the first read index is 4 - 3*offset.
            var position = 3 - offset * 3
            val size = count * 2 + 1
            val result = ByteArray(size)
            var written: Int
            if (bytes == null) {
                value = -value + position
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                position++
                if (next == size) {
                    // The hibyte constructor with 0 turns each byte into a char in the range 0 to
                    // 255.
                    return java.lang.String(result, 0).toString()
                }
                value = -bytes!![position] + value
                written = next
            }
        }
    }

    /**
     * Reads every field of the device details first, and fills the manufacturer with a decoded
     * fallback only if it is null.
     */
    override fun provideDeviceInfo(): DeviceInfo {
        // With branchSeed at 1, check is 48, which is even.
        val check = branchSeed + 47
        branchState = check % 128
        val details = source.getDeviceDetails()
        val brand = details.getBrand()
        val sdkVersion = details.getSdkVersion()
        val model = details.getModel()
        // The OS version comes through DeviceDetails.dispatch, with details as its only argument
        // and its identity hash as the last key. A result that is not a String throws
        // ClassCastException.
        val osVersion = DeviceDetails.dispatch(
            arrayOf<Any>(details),
            807121491, -807121491, System.identityHashCode(details)
        ) as String
        val device = details.getDevice()
        var manufacturer: String? = details.getManufacturer()
        if (check % 2 != 0) {
            5 / 0
        }
        // Drawable.resolveOpacity(0, 0) returns 0 because both arguments are equal, so the
        // fallback keeps 12 characters.
        if (manufacturer == null) {
            val fallback = arrayOfNulls<Any>(1)
            decodeStringInto(intArrayOf(), Drawable.resolveOpacity(0, 0) + 12, fallback)
            manufacturer = (fallback[0] as String).intern()
            branchState = (branchSeed + 85) % 128
        }
        // The length is 13 minus the sign of the timeout: a positive timeout gives 12 characters
        // and zero gives 13.
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val decoded = arrayOfNulls<Any>(1)
        decodeStringInto(
            intArrayOf(),
            13 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
            decoded
        )
        val decodedLabel = (decoded[0] as String).intern()
        // The arguments are positional: label, manufacturer, device, model, brand, null,
        // osVersion, sdkVersion, null, null. This order differs from the order the values were
        // read in, and three slots stay null.
        val deviceInfo = DeviceInfo(
            decodedLabel,
            manufacturer,
            device,
            model,
            brand,
            null,
            osVersion,
            sdkVersion,
            null,
            null
        )
        // 1 + 51 is 52, which is even, so branchState becomes 52 and the record is returned.
        val end = branchSeed + 51
        branchState = end % 128
        if (end % 2 != 0) {
            throw NullPointerException()
        }
        return deviceInfo
    }
}
