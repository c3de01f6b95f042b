/*
 * Looks up a drawable resource by a name and a type that it computes at runtime with a
 * block-cipher routine, and falls back to a bundled drawable when the lookup finds nothing.
 * findResourceIcon gets both strings from the companion's decode and passes them to
 * Resources.getIdentifier under the context's package name. decode reads shared companion state:
 * the key table set by resetKeyTable and the byte table set by initNameTable, and the companion
 * init block sets both before decoding the two public labels. Reflective methods fetched through
 * ReflectiveMethods map each key, supply the round function and run a per-block step; buildName
 * supplies a name argument for two of those loads.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.privora.acessobio_android.R

import java.lang.reflect.Method

class IconResolver(private val context: Context) {

    /**
     * Returns a flag with a drawable id: true with the found id, or false with the bundled
     * fallback when getIdentifier reports 0.
     */
    fun findResourceIcon(): Pair<Boolean, Int> {
        callTick = (callTickBase + 7) % 128
        with(context) {
            val appResources = resources
            // The sign of AudioTrack.getMinVolume becomes 1, 0 or -1, and 24 is added; for
            // example, a minimum volume of 0.0 gives a 24-character name.
            val nameLength = AudioTrack.getMinVolume().let {
                if (it > 0) {
                    1
                } else if (it == 0f) {
                    0
                } else {
                    -1
                }
            } + 24
            val resourceName = decode(intArrayOf(), nameLength).intern()
            // TextUtils.lastIndexOf returns -1 when the character is not found, as on an empty
            // string, so the type name is 8 characters long in that case.
            val resourceType = decode(intArrayOf(), TextUtils.lastIndexOf("", '0', 0, 0) + 9).intern()

            // getIdentifier returns 0 when no resource of that name and type exists in the
            // package, which is the case the next branch tests.
            val iconId = appResources.getIdentifier(
                resourceName,
                resourceType,
                packageName,
            )

            val icon = if (iconId != 0) {
                true to iconId
            } else {
                false to R.drawable.ic_unico
            }
            val tick = callTickBase + 25
            callTick = tick % 128
            if (tick % 2 == 0) {
                throw NullPointerException()
            }
            return icon
        }
    }

    companion object {

        /**
         * Difference table read by buildName; while it is null, buildName takes its starting value
         * from the position and count instead.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * Source keys for decode; after mapping, at least 18 entries are needed whenever data is
         * non-empty, because rounds 0 to 15 and the final indices 16 and 17 are all read.
         */
        private var keyTable: IntArray? = null

        // Opaque counters advanced alongside the decoding and lookup code.
        private var decodeTickLow = 0
        private var decodeTickHigh = 1
        private var callTickBase = 0
        private var callTick = 1

        /**
         * Decoded once in the companion init block; the length is (KeyEvent.getMaxKeyCode() shr
         * 16) + 8, which is 8 whenever the maximum key code is below 65536.
         */
        @JvmField
        var shortLabel: String

        /**
         * The length is 24 minus the scroll bar fade duration shifted right by 16, which is 24
         * whenever that duration is below 65536.
         */
        @JvmField
        var longLabel: String

        /**
         * The tables must be set before any decode call, because decode reads keyTable and
         * buildName reads nameBytes.
         */
        init {
            initNameTable()
            resetKeyTable()
            shortLabel = decode(intArrayOf(), (KeyEvent.getMaxKeyCode() shr 16) + 8).intern()
            longLabel = decode(intArrayOf(), 24 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern()
            callTick = (callTickBase + 115) % 128
        }

        @JvmStatic
        fun resetKeyTable() {
            keyTable = intArrayOf()
        }

        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 48
        }

        // Runs a reflective call and rethrows the underlying cause of any failure.
        private inline fun <T> unwrapFailures(action: () -> T): T =
            try {
                action()
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exception in InvocationTargetException, so
                // rethrowing the cause surfaces the target's own exception; a failure without a
                // cause is rethrown as is.
                throw e.cause ?: e
            }

        // Decrypts packed character pairs with a 16-round Feistel scheme keyed by the key table.
        private fun decode(data: IntArray, length: Int): String {
            // The same BlockState object is passed to the reflective calls, so they see and can
            // change index, left and right.
            val state = BlockState()
            val block = CharArray(4)
            // Each input int yields two chars, so n ints give 2n chars; the final String call
            // throws if length exceeds 2n.
            val output = CharArray(data.size * 2)
            val intType: Class<*> = Int::class.javaPrimitiveType!!

            // This first mapping pass only determines the size of roundKeys; its mapped values are
            // not copied.
            val sourceKeys = keyTable
            var keys = sourceKeys
            if (sourceKeys != null) {
                val mapped = IntArray(sourceKeys.size)
                for (i in sourceKeys.indices) {
                    decodeTickHigh = (decodeTickLow + 31) % 128
                    mapped[i] = unwrapFailures {
                        val method = ReflectiveMethods.lookup(-1922917214) ?: ReflectiveMethods.load(
                            3319 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            (51888 - (Process.myPid() shr 22)).toChar(),
                            75 - ((Process.getThreadPriority(0) + 20) shr 6),
                            -1170225781,
                            false,
                            buildName(0, 0, 0),
                            arrayOf(intType),
                        )
                        (method as Method).invoke(null, sourceKeys[i]) as Int
                    }
                }
                keys = mapped
            }
            val roundKeys = IntArray(keys!!.size)

            // The second pass maps each key through the same reflective method, and the results
            // become the round keys.
            val tableKeys = keyTable
            var copiedKeys = tableKeys
            if (tableKeys != null) {
                decodeTickHigh = (decodeTickLow + 117) % 128
                val mapped = IntArray(tableKeys.size)
                for (i in tableKeys.indices) {
                    decodeTickLow = (decodeTickHigh + 3) % 128
                    mapped[i] = unwrapFailures {
                        val method = ReflectiveMethods.lookup(-1922917214) ?: ReflectiveMethods.load(
                            3319 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (TextUtils.indexOf("", "", 0) + 51888).toChar(),
                            TextUtils.getTrimmedLength("") + 75,
                            -1170225781,
                            false,
                            buildName(0, 0, 0),
                            arrayOf(intType),
                        )
                        (method as Method).invoke(null, tableKeys[i]) as Int
                    }
                    decodeTickLow = (decodeTickHigh + 77) % 128
                }
                copiedKeys = mapped
            }
            System.arraycopy(copiedKeys, 0, roundKeys, 0, roundKeys.size)

            state.index = 0
            // Each pass reads two ints as one 64-bit block, so data needs an even size; this loop
            // body never writes state.index, so progress depends on the calls that receive state.
            while (state.index < data.size) {
                decodeTickLow = (decodeTickHigh + 17) % 128
                val position = state.index
                val first = data[position]
                // Each int splits into its high and low 16 bits as two chars; for example,
                // 0x00410042 becomes 'A' then 'B'.
                block[0] = (first shr 16).toChar()
                block[1] = first.toChar()
                block[2] = (data[position + 1] shr 16).toChar()
                block[3] = data[position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockState.mixKeys(roundKeys)
                // Each round XORs left with the round key and scrambles it; the reflective call's
                // result becomes the new right, and the old right becomes the new left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockState.scramble(state.left)
                    val next = unwrapFailures {
                        val method = ReflectiveMethods.lookup(-1167101957) ?: ReflectiveMethods.load(
                            ExpandableListView.getPackedPositionChild(0L) + 5504,
                            (55072 - Process.getGidForName("")).toChar(),
                            TextUtils.indexOf("", '0') + 56,
                            -1926089006,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, intType, Any::class.java, Any::class.java),
                        )
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    }
                    state.left = state.right
                    state.right = next
                    decodeTickLow = (decodeTickHigh + 69) % 128
                }
                // Undoes the last round's swap, then XORs the right half with key 16 and the left
                // half with key 17.
                val lastLeft = state.left
                val swappedLeft = state.right
                state.left = swappedLeft
                state.right = lastLeft
                val outRight = lastLeft xor roundKeys[16]
                state.right = outRight
                val outLeft = roundKeys[17] xor swappedLeft
                state.left = outLeft
                // ushr takes the high half without sign extension, and toChar keeps only the low
                // 16 bits.
                block[0] = (outLeft ushr 16).toChar()
                block[1] = outLeft.toChar()
                block[2] = (outRight ushr 16).toChar()
                block[3] = outRight.toChar()
                BlockState.mixKeys(roundKeys)
                // The block at int index i fills chars 2i to 2i+3 of the output.
                val offset = state.index * 2
                output[offset] = block[0]
                output[offset + 1] = block[1]
                output[offset + 2] = block[2]
                output[offset + 3] = block[3]
                unwrapFailures {
                    val method = ReflectiveMethods.lookup(825523840) ?: ReflectiveMethods.load(
                        MotionEvent.axisFromString("") + 2262,
                        (26353 - MotionEvent.axisFromString("")).toChar(),
                        Color.rgb(0, 0, 0) + 16777252,
                        107554729,
                        false,
                        buildName(0, 1, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    )
                    (method as Method).invoke(null, state, state)
                }
            }
            // Keeps only the first length chars and drops the rest of the decoded buffer.
            val result = String(output, 0, length)
            decodeTickHigh = (decodeTickLow + 91) % 128
            return result
        }

        // Builds a name from the byte table as a running difference, one byte per character.
        private fun buildName(count: Byte, seed: Byte, offset: Int): String {
            val table = nameBytes
            // With offset 0, position starts at 3, and because position is incremented before each
            // read, the first table byte used is table[4].
            var position = 3 - offset * 4
            // Produces last + 1 characters; a count of 0 yields a one-character name without
            // reading the table.
            val last = count * 4
            var value = seed * 7 + 102
            val bytes = ByteArray(last + 1)
            var index = 0
            if (table == null) {
                value = position + -last
            }
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    // Masking with 0xff keeps each char in the range 0 to 255.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value += -table!![position]
            }
        }
    }

}
