/*
 * Registers the location stack with ServiceLocator when inject runs. It registers factories for
 * LocationManager, Geocoder, LocationDataSource, LocationRepository and LocationUseCase; the last
 * three are passed as ready-made instances. The LocationManager factory asks the Context for a
 * system service whose name comes from the companion's decode. The Geocoder factory builds a new
 * Geocoder for the default locale. The companion holds decode, which turns pairs of Ints into four
 * chars through sixteen Feistel-style rounds using keys and helpers fetched from MethodCache. It
 * also holds decodeName and the counters used by the LocationManager factory. The data source and
 * repository factories resolve their own dependencies only when invoked.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.location.Geocoder
import android.location.LocationManager
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import java.util.Locale
import kotlin.math.sign

/**
 * The Context is captured by the LocationManager and Geocoder factories and is used each time they
 * run.
 */
class LocationModule(private val context: Context) :
    InjectionModule {
    /**
     * Objects are created inside the factories, not here. inject itself only builds the two
     * anonymous factories and hands all five to ServiceLocator.
     */
    override fun inject() {
        /**
         * Provide location managers.
         */
        ServiceLocator.register(
            LocationManager::class,
            object : () -> LocationManager {
                // The anonymous object declares no fields, so these counters are the companion's
                // fields, shared by every instance of this factory.
                override fun invoke(): LocationManager {
                    invokeCount = (invokeStep + 37) % 128
                    val manager = create()
                    invokeStep = (invokeCount + 53) % 128
                    return manager
                }

                fun create(): LocationManager {
                    // Worked example for the first call: invoke sets invokeCount to (1 + 37) % 128
                    // = 38. So i is 83, which is odd, and the else branch runs.
                    val i = invokeCount + 45
                    invokeStep = i % 128
                    val name: Any?
                    if (i % 2 == 0) {
                        val out = arrayOfNulls<Any>(1)
                        // TextUtils.indexOf on an empty string returns -1. Int ushr uses only the
                        // low five bits of the count, so 106 ushr -1 is 106 ushr 31, which is 0.
                        decode(intArrayOf(), 106 ushr TextUtils.indexOf("", '\u000e'), out)
                        name = out[0]
                    } else {
                        val out = arrayOfNulls<Any>(1)
                        // Here 7 - (-1) gives a length of 8.
                        decode(intArrayOf(), 7 - TextUtils.indexOf("", '0'), out)
                        name = out[0]
                    }
                    // The decoded name is interned and passed to getSystemService. The cast as
                    // LocationManager throws NullPointerException if the service is null and
                    // ClassCastException if it has another type.
                    val manager = context.getSystemService((name as String).intern()) as LocationManager
                    // Continuing the first call: invokeStep is 83, so i1 is 126, which is even,
                    // and the manager is returned. invoke then sets invokeStep to (126 + 53) % 128
                    // = 51.
                    val i1 = invokeStep + 43
                    invokeCount = i1 % 128
                    if (i1 % 2 != 0) {
                        throw NullPointerException()
                    }
                    return manager
                }
            }
        )

        /**
         * Provide geocoders.
         */
        ServiceLocator.register(
            Geocoder::class,
            object : () -> Geocoder {
                // Builds a new Geocoder on each call using the default locale at that moment. A
                // later change of the default locale therefore reaches new instances.
                override fun invoke(): Geocoder =
                    Geocoder(context, Locale.getDefault())
            }
        )

        /**
         * Provide the location data source.
         */
        ServiceLocator.register(
            LocationDataSource::class,
            LocationBundleProvider
        )

        /**
         * Provide the location repository.
         */
        ServiceLocator.register(
            LocationRepository::class,
            HapticProviderLookup
        )

        /**
         * Provide the location use case.
         */
        ServiceLocator.register(
            LocationUseCase::class,
            LocationUseCaseProvider
        )
    }

    companion object {
        /**
         * decodeName reads this table only when it builds a name longer than one char.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        // Counters that steer the branches of the decoder and the factory.
        private var decodeCount = 0
        private var decodeStep = 1
        private var invokeCount = 0
        private var invokeStep = 1

        /**
         * Key source for decode. Each entry passes through a reflected Int-to-Int helper before
         * use. After that, decode needs at least 18 entries, because the rounds read roundKeys[0]
         * through [15] and the final steps read roundKeys[16] and [17].
         */
        private var cipherKeys: IntArray? = intArrayOf()

        /**
         * Only nameBytes is set here; cipherKeys takes its value from its own initializer.
         */
        init {
            initNameBytes()
        }

        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 83
        }

        /**
         * Decodes an obfuscated string block by block and stores it in [out].
         */
        private fun decode(data: IntArray, length: Int, out: Array<Any?>) {
            // state carries the block index and the two 32-bit halves between this loop and the
            // reflected helpers.
            val state = FeistelState()
            val block = CharArray(4)
            // Each Int yields two chars, so the output array is twice the input size, and length
            // trims it at the end.
            val chars = CharArray(data.size * 2)
            var keys = cipherKeys
            val intType = Int::class.java
            // First pass over cipherKeys: each entry is mapped through the reflected helper, and
            // the mapped array replaces keys.
            if (keys != null) {
                val i1 = decodeStep + 77
                decodeCount = i1 % 128
                val size: Int
                val decoded: IntArray
                var index: Int
                if (i1 % 2 != 0) {
                    size = keys.size
                    decoded = IntArray(size)
                    index = 1
                } else {
                    size = keys.size
                    decoded = IntArray(size)
                    index = 0
                }
                while (index < size) {
                    val value = keys[index]
                    val result = try {
                        val args = arrayOf<Any?>(value)
                        // Both key passes use the same helper id, so a Method cached during the
                        // first pass is reused in the second.
                        var method = MethodCache.find(-1922917214)
                        if (method == null) {
                            val i4 = Color.blue(0) + 3319
                            val c1 = ((ViewConfiguration.getTapTimeout() shr 16) + 51888).toChar()
                            val i5 = 74 - TextUtils.lastIndexOf("", '0', 0, 0)
                            val b: Byte = 0
                            val b1 = (b + 1).toByte()
                            method = MethodCache.load(
                                i4, c1, i5, -1170225781, false,
                                decodeName(b.toInt(), b1.toInt(), (b1 - 1).toByte().toShort()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Unwraps InvocationTargetException so that the helper's own exception
                        // reaches the caller.
                        throw e.cause ?: e
                    }
                    decoded[index] = result
                    index++
                    decodeStep = (decodeCount + 95) % 128
                }
                keys = decoded
            }
            // size comes from the mapped keys of the first pass, while the values copied into
            // roundKeys come from the second pass over cipherKeys. arraycopy throws if the second
            // result is shorter than size.
            val size = keys!!.size
            val roundKeys = IntArray(size)
            var sourceKeys = cipherKeys
            if (sourceKeys != null) {
                decodeCount = (decodeStep + 89) % 128
                val count = sourceKeys.size
                val decoded = IntArray(count)
                for (index in 0 until count) {
                    decodeStep = (decodeCount + 83) % 128
                    val value = sourceKeys[index]
                    val result = try {
                        val args = arrayOf<Any?>(value)
                        var method = MethodCache.find(-1922917214)
                        if (method == null) {
                            val i3 = TextUtils.getOffsetAfter("", 0) + 3319
                            val c1 = (51888 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                            val i4 = TextUtils.getOffsetAfter("", 0) + 75
                            val b: Byte = 0
                            val b1 = (b + 1).toByte()
                            method = MethodCache.load(
                                i3, c1, i4, -1170225781, false,
                                decodeName(b.toInt(), b1.toInt(), (b1 - 1).toByte().toShort()),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = result
                }
                sourceKeys = decoded
            }
            System.arraycopy(sourceKeys!!, 0, roundKeys, 0, size)
            state.index = 0
            // Each pass consumes two Ints, so data.size must be even or data[position + 1] runs
            // past the end.
            while (true) {
                var position = state.index
                if (position >= data.size) {
                    break
                }
                decodeCount = (decodeStep + 89) % 128
                val first = data[position]
                block[0] = (first shr 16).toChar()
                val c1 = block[0]
                block[1] = first.toChar()
                val c2 = block[1]
                block[2] = (data[position + 1] shr 16).toChar()
                val c3 = block[2]
                position++
                block[3] = data[position].toChar()
                val c4 = block[3]
                // Each Int was split into its high and low 16-bit chars, and (high shl 16) + low
                // rebuilds the same Int. So left equals data[position] and right equals
                // data[position + 1].
                state.left = (c1.code shl 16) + c2.code
                state.right = (c3.code shl 16) + c4.code
                FeistelState.permuteKeys(roundKeys)
                // In each of the sixteen rounds, left is XORed with its round key and then mixed
                // by FeistelState.round. The helper's Int result becomes the new right, while the
                // old right becomes left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = FeistelState.round(state.left)
                    val result = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = state
                        args[2] = state
                        args[1] = mixed
                        args[0] = state
                        var method = MethodCache.find(-1167101957)
                        if (method == null) {
                            val i3 = KeyEvent.getDeadChar(0, 0) + 5503
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            method = MethodCache.load(
                                i3,
                                (packedPositionForGroup.sign + 55073).toChar(),
                                55 - TextUtils.getTrimmedLength(""), -1926089006, false, "",
                                arrayOf<Class<*>>(Any::class.java, intType, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = result
                }
                // The swap here cancels the exchange made by the last round. Then right is XORed
                // with roundKeys[16] and left with roundKeys[17].
                val left = state.left
                state.left = state.right
                val swapped = state.left
                state.right = left
                val right = left xor roundKeys[16]
                state.right = right
                val newLeft = swapped xor roundKeys[17]
                state.left = newLeft
                // Splits each half back into two chars, high part first, matching the order in
                // which the input was split.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (right ushr 16).toChar()
                block[3] = right.toChar()
                FeistelState.permuteKeys(roundKeys)
                val offset = state.index
                // Chars for the block at state.index are written from 2 * index onward, keeping
                // two chars per input Int.
                chars[offset * 2] = block[0]
                chars[offset * 2 + 1] = block[1]
                chars[offset * 2 + 2] = block[2]
                chars[offset * 2 + 3] = block[3]
                // No line in the loop assigns state.index, so this helper call is what moves it to
                // the next block.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = MethodCache.find(825523840)
                    if (method == null) {
                        val length1 = PointF.length(0.0f, 0.0f)
                        val i5 = (if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1) + 2261
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val c5 = (26353 - packedPositionForChild.sign).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val i6 = 36 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val b: Byte = 0
                        val b1 = b
                        method = MethodCache.load(
                            i5, c5, i6, 107554729, false,
                            decodeName(b.toInt(), b1.toInt(), b1.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps the first length chars of the decoded output; length must not exceed twice
            // data.size.
            out[0] = String(chars, 0, length)
        }

        /**
         * Builds a method name from the seeds and [nameBytes].
         */
        private fun decodeName(offsetSeed: Int, valueSeed: Int, sizeSeed: Short): String {
            // At the call sites offsetSeed and sizeSeed are 0, so offset is 4 and size is 1. The
            // loop returns on its first pass without reading nameBytes.
            var offset = offsetSeed * 2 + 4
            var value = 109 - valueSeed * 7
            val size = 1 - sizeSeed * 2
            val bytes = nameBytes
            val result = ByteArray(size)
            // Without a table, the first value is reduced by offset, and reading then starts one
            // byte later.
            if (bytes == null) {
                value = -offset + value
                offset++
            }
            var position = 0
            while (true) {
                // A size of 0 makes the first write throw, and a negative size fails at ByteArray.
                val next = position + 1
                result[position] = value.toByte()
                if (next == size) {
                    return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                }
                // Each later value subtracts the next table byte from the previous value.
                val b = bytes!![offset]
                offset++
                value = -b + value
                position = next
            }
        }
    }
}
