/*
 * ItemLists holds three lists of ListItem and exposes them through getters, with equals, hashCode
 * and toString built over all three. Every getter and each of the three object methods also moves
 * the companion's shared counters, modCounter and stepCounter, by adding a constant and reducing
 * modulo 128, and several branch on the parity of the result. toString gets its separator text
 * from decodeString, which reworks chars in pairs through methods fetched from ReflectionCache,
 * using the companion's key chars and cipherBytes. The counters live in the companion, so every
 * instance reads and moves the same values.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import androidx.collection.a_2
import java.lang.reflect.Method

/**
 * The three lists are vars, but the code in this class only ever reads them.
 */
class ItemLists(
    private var items: List<ListItem>,
    private var others: List<ListItem>,
    private var extras: List<ListItem>
) {
    /**
     * Returns extras as stored. Its only side effect is stepCounter = (modCounter + 63) % 128, so
     * modCounter 0 gives 63.
     */
    val extrasValue: List<ListItem>
        get() {
            val base = modCounter
            val value = this.extras
            stepCounter = (base + 63) % 128
            return value
        }
    /**
     * Returns items after two counter steps. It sets modCounter to (stepCounter + 37) % 128 and
     * then sets stepCounter to that value plus 29, modulo 128. From the initial stepCounter of 1,
     * this gives modCounter 38 and then stepCounter 67.
     */
    val itemsValue: List<ListItem>
        get() {
            val start = stepCounter + 37
            var next = start % 128
            modCounter = next
            val list: List<ListItem>
            if (start % 2 != 0) {
                list = this.items
                val trap = 95 / 0
            } else {
                list = this.items
            }
            next += 29
            stepCounter = next % 128
            if (next % 2 == 0) {
                val trap = 8 / 0
            }
            return list
        }
    /**
     * Returns others and sets stepCounter to (modCounter + 23) % 128. With modCounter 0, that
     * gives 23.
     */
    val othersValue: List<ListItem>
        get() {
            val start = modCounter + 23
            stepCounter = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            return this.others
        }

    /**
     * Checks identity first, then type, then the lists in the order items, others, extras. others
     * and extras are only compared once items match, and a mismatch in either returns false.
     */
    override fun equals(other: Any?): Boolean {
        val base = modCounter
        var step = (base + 7) % 128
        stepCounter = step
        if (this === other) {
            step += 29
            modCounter = step % 128
            return true
        }
        if (other !is ItemLists) {
            val next = base + 67
            stepCounter = next % 128
            if (next % 2 == 0) {
                val trap = 77 / 0
            }
            return false
        }
        if (this.items != other.items) {
            val next = stepCounter + 81
            modCounter = next % 128
            return next % 2 != 0
        }
        if (this.others != other.others) {
            return false
        }
        if (this.extras != other.extras) {
            modCounter = (stepCounter + 65) % 128
            return false
        }
        return true
    }

    /**
     * The branch depends on the parity of modCounter + 1. With modCounter 0, the sum is 1, which
     * is odd, so the 31-based branch runs: items' hash times 31 is passed to a_2.j with others and
     * 31, and extras' hash is added.
     */
    override fun hashCode(): Int {
        val start = modCounter + 1
        stepCounter = start % 128
        val result: Int
        if (start % 2 == 0) {
            val itemsHash = this.items.hashCode() ushr 37
            result = a_2.j(this.others, itemsHash, 123) ushr this.extras.hashCode()
        } else {
            val itemsHash = this.items.hashCode() * 31
            result = a_2.j(this.others, itemsHash, 31) + this.extras.hashCode()
        }
        val next = stepCounter + 125
        modCounter = next % 128
        if (next % 2 != 0) {
            val trap = 2 / 0
        }
        return result
    }

    /**
     * Builds items, others and extras around three separators, each produced by decodeString and
     * interned. Each length argument comes from a platform value. For example, makeMeasureSpec(0,
     * 0) is 0, which makes the third length 4. A pressed-state duration below 65536 shifts to 0,
     * which makes the first length 13.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        val firstLength = (ViewConfiguration.getPressedStateDuration() shr 16) + 13
        val firstOut = arrayOfNulls<Any>(1)
        decodeString("", firstLength, firstOut)
        val append = sb.append((firstOut[0] as String).intern()).append(this.items)
        val secondLength = 4 - (Process.myPid() shr 22)
        val secondOut = arrayOfNulls<Any>(1)
        decodeString("", secondLength, secondOut)
        val append2 = append.append((secondOut[0] as String).intern()).append(this.others)
        val thirdLength = 4 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val thirdOut = arrayOfNulls<Any>(1)
        decodeString("", thirdLength, thirdOut)
        // The builder, the extras list and the closing ')' go to t.u, and its result is what
        // toString returns.
        val u2 = t.u(append2.append((thirdOut[0] as String).intern()), this.extras, ')')
        val z = stepCounter + 65
        modCounter = z % 128
        if (z % 2 != 0) {
            val trap = 64 / 0
        }
        return u2
    }

    companion object {
        /**
         * Set by initCipher. decodeString reads its first byte as the seed for buildKey, and
         * buildKey reads it as the source of its running byte sum.
         */
        private var cipherBytes: ByteArray? = null
        private var cipherSeed = 0
        // Rolling counters updated on each call
        private var counter = 0
        /**
         * counter and nextCounter change only inside decodeString. modCounter and stepCounter
         * change in the getters and object methods.
         */
        private var nextCounter = 0
        private var modCounter = 0
        private var stepCounter = 0
        /**
         * These four chars are fed into decodeString's mixing steps. init resets them to the same
         * values they are declared with.
         */
        private var xorKeyA = '\u4b0c'
        private var xorKeyB = '\uf983'
        private var xorKeyC = '\u0ae7'
        private var xorKeyD = '\ua5b2'

        /**
         * initCipher runs before the counter resets, so cipherBytes is non-null before any
         * instance method can reach decodeString.
         */
        init {
            initCipher()
            counter = 0
            nextCounter = 1
            modCounter = 0
            stepCounter = 1
            xorKeyA = '\u4b0c'
            xorKeyB = '\uf983'
            xorKeyC = '\u0ae7'
            xorKeyD = '\ua5b2'
        }

        /**
         * Decodes [str] two chars at a time through reflectively loaded helpers
         * and stores the first [length] chars in objArr[0].
         */
        private fun decodeString(str: String, length: Int, objArr: Array<Any?>) {
            // str must have even length, because each pass reads the chars at start and start + 1.
            // length must not be more than str.length, because the last step copies length chars
            // from a buffer of that size.
            val charArray = str.toCharArray()
            val cursor = CipherCursor()
            val cArr = CharArray(charArray.size)
            cursor.index = 0
            val cArr3 = CharArray(2)
            while (cursor.index < charArray.size) {
                val start = cursor.index
                cArr3[0] = charArray[start]
                cArr3[1] = charArray[start + 1]
                // Each pair goes through 16 rounds. i starts at 58224 and drops by 40503 per
                // round, wrapping as an Int. Each round first replaces the second char, using the
                // first, and then replaces the first char, using the new second.
                var i = 58224
                for (i2 in 0..15) {
                    // This is recomputed from counter on every round, so after the rounds it holds
                    // (counter + 51) % 128.
                    nextCounter = (counter + 51) % 128
                    val c = cArr3[1]
                    val c1 = cArr3[0]
                    val mixed = (c1.code + i) xor
                        ((c1.code shl 4) + (xorKeyC.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shifted = c1.code ushr 5
                    val keyD = xorKeyD
                    val intType = Int::class.javaPrimitiveType!!
                    val charValue = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyD.code
                        args[2] = shifted
                        args[1] = mixed
                        args[0] = c.code
                        // The helper is looked up under a fixed id. ReflectionCache.load runs only
                        // when lookup returns null, and its arguments are built from platform
                        // calls, constants and a key from buildKey.
                        var method: Any? = ReflectionCache.lookup(32562426)
                        if (method == null) {
                            val id = TextUtils.getOffsetBefore("", 0) + 4818
                            val flag = View.resolveSize(0, 0).toChar()
                            val size = View.getDefaultSize(0, 0) + 36
                            val seed = cipherBytes!![0]
                            method = ReflectionCache.load(
                                id, flag, size, 917341651, false, buildKey(seed.toShort(), seed, seed),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's exceptions, so the cause is rethrown to
                        // let the helper's own exception reach the caller.
                        throw e.cause ?: e
                    }
                    cArr3[1] = charValue
                    val c4 = cArr3[0]
                    val mixed2 = (charValue.code + i) xor
                        ((charValue.code shl 4) + (xorKeyA.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    val shifted2 = charValue.code ushr 5
                    val keyB = xorKeyB
                    val charValue1 = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyB.code
                        args[2] = shifted2
                        args[1] = mixed2
                        args[0] = c4.code
                        var method: Any? = ReflectionCache.lookup(32562426)
                        if (method == null) {
                            // A scrollbar size below 256 shifts to 0, which gives the same id,
                            // 4818, as the first lookup.
                            val id = (ViewConfiguration.getScrollBarSize() shr 8) + 4818
                            val flag = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // Uptime is positive once the device is running, so the sign term is 1
                            // and size is 36. This matches the 0 + 36 of the first lookup when
                            // getDefaultSize(0, 0) returns 0.
                            val size = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 35
                            val seed = cipherBytes!![0]
                            method = ReflectionCache.load(
                                id, flag, size, 917341651, false, buildKey(seed.toShort(), seed, seed),
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cArr3[0] = charValue1
                    i -= 40503
                }
                // The finished pair is written back at the same two positions it was read from.
                val pos = cursor.index
                cArr[pos] = cArr3[0]
                cArr[pos + 1] = cArr3[1]
                // The reflected helper advances the cursor
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    // Nothing else in this loop changes cursor.index, so the loop ends only if
                    // this helper advances it.
                    var method: Any? = ReflectionCache.lookup(462203092)
                    if (method == null) {
                        val id = (ViewConfiguration.getTapTimeout() shr 16) + 4151
                        val minVolume = AudioTrack.getMinVolume()
                        // The sign of the minimum volume maps to 1, 0 or -1 before the char
                        // conversion. getMinVolume returns 0.0f, which gives the char 0.
                        val flag = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                        val size = View.MeasureSpec.getSize(0) + 44
                        val seed = cipherBytes!![0]
                        method = ReflectionCache.load(
                            id, flag, size, 751956477, false, buildKey(seed.toShort(), seed, (seed + 1).toByte()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Over the rounds nextCounter became (counter + 51) % 128, so each pair moves
                // counter by 52 modulo 128. For example, 0 becomes 52.
                counter = (nextCounter + 1) % 128
            }
            objArr[0] = String(cArr, 0, length)
        }

        /**
         * Produces b * 2 + 1 bytes as a running sum. The first byte is 68 - b1 * 3, and each later
         * byte adds the next cipherBytes entry, starting at index 4 - s * 2. decodeString passes
         * the same seed byte for all three parameters.
         */
        private fun buildKey(s: Short, b: Byte, b1: Byte): String {
            val bArr = cipherBytes
            var i = 4 - s * 2
            var value = 68 - b1 * 3
            val i2 = b * 2
            val bArr2 = ByteArray(i2 + 1)
            var i3: Int
            if (bArr == null) {
                i3 = 0
                val i4 = i
                i++
                value = i4 + i2
            } else {
                i3 = 0
            }
            while (true) {
                // Only the low 8 bits of the sum are kept, so 300 is stored as 44. With b = 0, the
                // loop returns right after writing this first byte.
                bArr2[i3] = value.toByte()
                if (i3 == i2) {
                    // Each byte maps to the char with the same low eight bits
                    return String(bArr2, Charsets.ISO_8859_1)
                }
                i3++
                val b2 = bArr!![i]
                i++
                value += b2
            }
        }

        /**
         * JvmStatic lets this be called as a static method. The companion's init calls it before
         * anything reads cipherBytes.
         */
        @JvmStatic
        fun initCipher() {
            cipherBytes = byteArrayOf()
            cipherSeed = 45
        }
    }
}
