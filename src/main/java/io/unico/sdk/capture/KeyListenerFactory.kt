/*
 * Supplies a CaptureComponent on each invoke by resolving a CaptureDependency from ServiceRegistry
 * and wrapping it in DefaultCaptureComponent. When no dependency is registered, it builds an error
 * message from a decrypted template and a type description, then throws NotImplementedError.
 * Decryption relies on state shared across the singleton, so init must run initKeys and initCache
 * before any call: decodeString reads keyBytes and decrypt reads cachedArray. decrypt fetches its
 * helper methods reflectively through MethodCache, and the counter fields are advanced modulo 128
 * along the way.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.graphics.a_2
import util.MessageFormatter
import java.lang.reflect.Method
import kotlin.NotImplementedError

/**
 * A singleton implementing a function type, so callers can get a component with a call such as
 * KeyListenerFactory().
 */
internal object KeyListenerFactory : () -> CaptureComponent {

    /**
     * Byte table read by decodeString. initKeys assigns it during init.
     */
    private var keyBytes: ByteArray? = null

    /**
     * Source of the decrypt key schedule. decrypt reads it twice: once to size the schedule and
     * once to fill it.
     */
    private var cachedArray: IntArray? = null

    private var keyIndex: Int = 0

    /**
     * stateA and stateB are kept below 128 by the % 128 in each update inside decrypt.
     */
    private var stateA = 0

    private var stateB = 1

    private var indexA = 0

    private var indexB = 1

    /**
     * Object initialisation runs on first access, so both tables are assigned before invoke or
     * decrypt can read them.
     */
    init {

        initKeys()

        stateA = 0

        stateB = 1

        indexA = 0

        indexB = 1

        initCache()

        // Counter update whose parity check never holds for the starting values
        val i = indexA + 81

        // Starting from indexA 0, this stores 81 in indexB.
        indexB = i % 128

        if (i % 2 == 0) {

            throw NullPointerException()

        }

    }

    fun initCache() {

        cachedArray = intArrayOf()

    }

    // Decrypts a string: the key schedule is converted through cached reflective calls,
    // then each pair of ints runs through 16 Feistel rounds and yields four chars.
    private fun decrypt(intArray: IntArray, length: Int, obs: Array<Any?>) {

        // Carries the two 32-bit halves and the current block position into the round and step
        // methods called reflectively below.
        val temp = CipherState()

        val tempData = CharArray(4)

        // Each input int packs two 16-bit chars, so 4 ints leave room for 8 chars.
        val chars = CharArray(intArray.size * 2)

        var intArray0 = cachedArray

        val intClass = Int::class.java

        if (intArray0 != null) {

            val decoded = IntArray(intArray0.size)

            for (index in intArray0.indices) {

                stateA = (stateB + 111) % 128

                val value = intArray0[index]

                val converted = try {

                    // load is reached only when lookup returns null for this id. The Method it
                    // returns is invoked statically with one int argument.
                    var method = MethodCache.lookup(-1922917214)

                    if (method == null) {

                        val b: Byte = 0

                        val b1 = (b - 1).toByte()

                        method = MethodCache.load(
                            3319 - (android.os.Process.myPid() shr 22),
                            (Color.blue(0) + 51888).toChar(),
                            74 - ExpandableListView.getPackedPositionChild(0L),
                            -1170225781, false, decodeString(b.toInt(), b1, (-b1).toByte()), arrayOf(intClass)
                        )

                    }

                    (method as Method).invoke(null, value) as Int

                } catch (e: Throwable) {

                    // Method.invoke wraps a target's exception in InvocationTargetException.
                    // Rethrowing the cause surfaces the original error.
                    throw e.cause ?: e

                }

                decoded[index] = converted

            }

            intArray0 = decoded

        }

        // The schedule length comes from the first converted copy. The second pass fills result up
        // to this length.
        val keyLength = intArray0!!.size

        val result = IntArray(keyLength)

        var _intArray = cachedArray

        if (_intArray != null) {

            val decoded = IntArray(_intArray.size)

            var index = 0

            while (index < _intArray.size) {

                val i2 = stateB + 109

                stateA = i2 % 128

                if (i2 % 2 != 0) {

                    val value = _intArray[index]

                    val converted = try {

                        var method = MethodCache.lookup(-1922917214)

                        if (method == null) {

                            val b: Byte = 0

                            val b1 = (b - 1).toByte()

                            method = MethodCache.load(
                                TextUtils.lastIndexOf("", '0') + 3320,
                                (51888 - TextUtils.getOffsetAfter("", 0)).toChar(),
                                75 - TextUtils.getOffsetBefore("", 0),
                                -1170225781, false, decodeString(b.toInt(), b1, (-b1).toByte()), arrayOf(intClass)
                            )

                        }

                        (method as Method).invoke(null, value) as Int

                    } catch (e: Throwable) {

                        throw e.cause ?: e

                    }

                    decoded[index] = converted

                    index = 0

                    continue

                }

                val value = _intArray[index]

                val converted = try {

                    var method = MethodCache.lookup(-1922917214)

                    if (method == null) {

                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)

                        val b: Byte = 0

                        val b1 = (b - 1).toByte()

                        method = MethodCache.load(
                            3319 - packedPositionForGroup.compareTo(0L),
                            AndroidCharacter.getMirror('0') + 51840,
                            TextUtils.indexOf("", "") + 75,
                            -1170225781, false, decodeString(b.toInt(), b1, (-b1).toByte()), arrayOf(intClass)
                        )

                    }

                    (method as Method).invoke(null, value) as Int

                } catch (e: Throwable) {

                    throw e.cause ?: e

                }

                decoded[index] = converted

                index++

            }

            _intArray = decoded

        }

        // Copies keyLength converted entries into result, which serves as the per-round subkey
        // table.
        System.arraycopy(_intArray, 0, result, 0, keyLength)

        temp.index = 0

        // Each iteration consumes two ints, forming one 64-bit block, starting at temp.index. The
        // loop stops once that position reaches the input size.
        while (true) {

            val position = temp.index

            if (position >= intArray.size) {

                // length trims the output. For example, 4 ints decode to 8 chars, and a length of
                // 7 keeps only the first 7.
                obs[0] = String(chars, 0, length)

                return

            }

            val word = intArray[position]

            // Splits each int into its high and low 16 bits. For example, 0x00410042 gives 'A' and
            // then 'B'.
            val c1 = (word shr 16).toChar()

            tempData[0] = c1

            val c2 = word.toChar()

            tempData[1] = c2

            val c3 = (intArray[position + 1] shr 16).toChar()

            tempData[2] = c3

            val c4 = intArray[position + 1].toChar()

            tempData[3] = c4

            temp.left = (c1.code shl 16) + c2.code

            temp.right = (c3.code shl 16) + c4.code

            // The schedule is passed through CipherState.transform before the rounds and again
            // after the output whitening.
            CipherState.transform(result)

            // Each round XORs left with subkey i and mixes it. The reflective call then produces
            // the new right half, while the old right half moves to the left.
            for (i in 0 until 16) {

                temp.left = temp.left xor result[i]

                val f = CipherState.mix(temp.left)

                val roundValue = try {

                    var method = MethodCache.lookup(-1167101957)

                    if (method == null) {

                        method = MethodCache.load(
                            (android.os.Process.myPid() shr 22) + 5503,
                            (55073 - Color.blue(0)).toChar(),
                            TextUtils.indexOf("", "") + 55,
                            -1926089006, false, "",
                            arrayOf(Any::class.java, intClass, Any::class.java, Any::class.java)
                        )

                    }

                    (method as Method).invoke(null, temp, f, temp, temp) as Int

                } catch (e: Throwable) {

                    throw e.cause ?: e

                }

                temp.left = temp.right

                temp.right = roundValue

            }

            // Undoes the final round's swap, then whitens the halves with result[16] and
            // result[17]. The schedule therefore needs at least 18 entries.
            val prevLeft = temp.left

            val swapped = temp.right

            temp.left = swapped

            temp.right = prevLeft

            val newRight = prevLeft xor result[16]

            temp.right = newRight

            val newLeft = swapped xor result[17]

            temp.left = newLeft

            tempData[0] = (newLeft ushr 16).toChar()

            tempData[1] = newLeft.toChar()

            tempData[2] = (newRight ushr 16).toChar()

            tempData[3] = newRight.toChar()

            CipherState.transform(result)

            // temp.index counts ints, so the block at index k writes chars 2k through 2k+3.
            val outIndex = temp.index

            chars[outIndex * 2] = tempData[0]

            chars[outIndex * 2 + 1] = tempData[1]

            chars[outIndex * 2 + 2] = tempData[2]

            chars[outIndex * 2 + 3] = tempData[3]

            // temp.index is changed nowhere else in this loop. Advancing to the next block
            // therefore depends on this reflective call.
            try {

                var method = MethodCache.lookup(825523840)

                if (method == null) {

                    val b: Byte = 0

                    val b1 = (b - 1).toByte()

                    method = MethodCache.load(
                        2261 - (ViewConfiguration.getEdgeSlop() shr 16),
                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 26354).toChar(),
                        37 - SystemClock.uptimeMillis().compareTo(0L),
                        107554729, false, decodeString(b.toInt(), b1, (b1 + 1).toByte()),
                        arrayOf(Any::class.java, Any::class.java)
                    )

                }

                (method as Method).invoke(null, temp, temp)

            } catch (e: Throwable) {

                throw e.cause ?: e

            }

            stateB = (stateA + 13) % 128

        }

    }

    fun createListener(): CaptureComponent {

        // A registered dependency yields a component at once. The code below runs only when none
        // is found.
        val object0 = ServiceRegistry.resolve(CaptureDependency::class)

        if (object0 != null) {

            return DefaultCaptureComponent(object0 as CaptureDependency)

        }

        val builder = StringBuilder()

        // Fills builder from CaptureDependency's class. The filled builder is then passed to
        // MessageFormatter along with the template.
        a_2.y(CaptureDependency::class.java, builder)

        // decrypt returns nothing, so this one-slot array receives the decrypted String in slot 0.
        val obs = arrayOfNulls<Any>(1)

        decrypt(intArrayOf(), 28 - TextUtils.getTrimmedLength(""), obs)

        val message = MessageFormatter.format(obs[0] as String, builder)

        // A missing registration surfaces as an exception at the call site rather than as a null
        // component.
        throw NotImplementedError(message)

    }

    override fun invoke(): CaptureComponent {

        // On the first call, with indexB at 81 from init, this stores 108 in indexA. indexB then
        // becomes 113.
        indexA = (indexB + 27) % 128

        val listener = createListener()

        val i = indexA + 5

        indexB = i % 128

        if (i % 2 == 0) {

            throw NullPointerException()

        }

        return listener

    }

    /**
     * Assigns the byte table that decodeString indexes from keyPos onward.
     */
    fun initKeys() {

        keyBytes = ByteArray(0)

        keyIndex = 15

    }

    // Builds a short string byte by byte: each byte adds the next key byte to the running value.
    private fun decodeString(lengthFactor: Int, start: Byte, seed: Byte): String {

        // Output length is lengthFactor * 4 + 1. For example, a factor of 2 gives 9 bytes.
        val size = lengthFactor * 4 + 1

        var keyPos = start + 4

        val key = keyBytes

        var value = 109 - seed * 7

        val out = ByteArray(size)

        var pos: Int

        if (key == null) {

            value = keyPos + size

            pos = 0

        } else {

            pos = 0

        }

        // Writes the running value, then adds the next key byte to get the following value. The
        // loop returns after size bytes.
        while (true) {

            val next = pos + 1

            keyPos++

            out[pos] = value.toByte()

            if (next == size) {

                // ISO_8859_1 maps each byte to exactly one char, so the string's length equals
                // size.
                return String(out, Charsets.ISO_8859_1)

            }

            value = key!![keyPos] + value

            pos = next

        }

    }

}
