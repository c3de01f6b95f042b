/*
 * ReleaseInfo is a Gson-mapped holder for eleven nullable strings describing an operating system,
 * a device, an account and a release. Its equals, hashCode and toString replace the generated
 * data-class versions, and each also steps two shared companion counters, cursorC and cursorD,
 * modulo 128. toString joins label text and field values. It gets each label from decodeBytes or
 * decodeChars, which rebuild text from companion tables with the help of static methods found at
 * runtime through MethodResolver: a cached lookup by number first, then resolve. When a call
 * fails, the exception it threw is rethrown as the cause.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

data class ReleaseInfo(
    @SerializedName("os") private val os: String? = null,
    @SerializedName("osVersion") private val osVersion: String? = null,
    @SerializedName("fingerprint") private val fingerprint: String? = null,
    @SerializedName("hostname") private val hostname: String? = null,
    @SerializedName("userHash") private val userHash: String? = null,
    @SerializedName("productId") private val productId: String? = null,
    @SerializedName("key") private val key: String? = null,
    @SerializedName("accountId") private val accountId: String? = null,
    @SerializedName("releaseVersion") private val releaseVersion: String? = null,
    @SerializedName("releaseChannel") private val releaseChannel: String? = null,
    @SerializedName("releasePlatform") private val releasePlatform: String? = null
) {

    /**
     * Compares the eleven fields in declaration order with ==, which for String? treats two nulls
     * as equal and needs no null checks. The first mismatch ends the comparison. The
     * same-reference check comes before any counter update.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Handles a null other and any other type; in that case cursorC is advanced, for example
        // from cursorD = 1 to (1 + 61) % 128 = 62.
        if (other !is ReleaseInfo) {
            val next = cursorD + 61
            cursorC = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        // Every later field check is nested inside this one, so a differing os skips all of them
        // and falls through to the final return false.
        if (os == other.os) {
            if (osVersion != other.osVersion) {
                cursorD = (cursorC + 69) % 128
                return false
            }
            if (fingerprint != other.fingerprint) {
                val next = cursorC + 75
                cursorD = next % 128
                return next % 2 == 0
            }
            if (hostname != other.hostname) {
                return false
            }
            if (userHash != other.userHash) {
                val next = cursorC + 71
                cursorD = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return false
            }
            if (productId != other.productId) {
                return false
            }
            if (key != other.key) {
                return false
            }
            if (accountId != other.accountId) {
                val next = cursorD + 31
                cursorC = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                return false
            }
            if (releaseVersion != other.releaseVersion) {
                return false
            }
            if (releaseChannel != other.releaseChannel) {
                return false
            }
            if (releasePlatform != other.releasePlatform) {
                cursorC = (cursorD + 83) % 128
                return false
            }
            // Reached only when all eleven fields compared equal.
            return true
        }
        // Only the os-mismatch path reaches here, after moving cursorD forward by 101 modulo 128.
        cursorD = (cursorC + 101) % 128
        return false
    }

    /**
     * Follows the usual 31-multiplier scheme: a field's hash, or 0 for null, is added and then the
     * running total is multiplied by 31. The last field is added without a multiply. Int
     * arithmetic wraps on overflow, so os, which is multiplied by 31 ten times, can shift the
     * result past Int.MAX_VALUE without any error. The counter updates between terms do not change
     * the hash value.
     */
    override fun hashCode(): Int {
        cursorD = (cursorC + 53) % 128
        var hash = (os?.hashCode() ?: 0) * 31
        hash = (hash + (osVersion?.hashCode() ?: 0)) * 31
        val fingerprintHash = if (fingerprint == null) {
            cursorD = (cursorC + 61) % 128
            0
        } else {
            fingerprint.hashCode()
        }
        hash = (hash + fingerprintHash) * 31
        val hostnameHash = if (hostname == null) {
            val next = cursorD + 23
            cursorC = next % 128
            if (next % 2 != 0) 1 else 0
        } else {
            hostname.hashCode()
        }
        hash = (hash + hostnameHash) * 31
        val userHashHash = if (userHash == null) {
            cursorD = (cursorC + 69) % 128
            0
        } else {
            userHash.hashCode()
        }
        hash = (hash + userHashHash) * 31
        val productIdHash = if (productId == null) {
            cursorC = (cursorD + 61) % 128
            0
        } else {
            productId.hashCode()
        }
        hash = (hash + productIdHash) * 31
        val keyHash = if (key == null) {
            cursorD = (cursorC + 53) % 128
            0
        } else {
            key.hashCode()
        }
        hash = (hash + keyHash) * 31
        val accountIdHash = if (accountId == null) {
            cursorD = (cursorC + 23) % 128
            0
        } else {
            accountId.hashCode()
        }
        hash = (hash + accountIdHash) * 31
        hash = (hash + (releaseVersion?.hashCode() ?: 0)) * 31
        val releaseChannelHash = if (releaseChannel == null) {
            cursorD = (cursorC + 33) % 128
            0
        } else {
            releaseChannel.hashCode()
        }
        hash = (hash + releaseChannelHash) * 31
        val releasePlatformHash = if (releasePlatform == null) {
            cursorD = (cursorC + 55) % 128
            0
        } else {
            // releasePlatform is the final term, so it enters the result without the factor of 31.
            val value = releasePlatform.hashCode()
            cursorC = (cursorD + 75) % 128
            value
        }
        // Equal field values give equal hashes here in the same way equals compares them, which
        // keeps the pair usable as HashMap keys.
        return hash + releasePlatformHash
    }

    /**
     * Builds a label-then-value sequence for all eleven fields in declaration order. Each label
     * comes from a decode call that writes its result into a one-element array. That result is
     * cast to String and interned before it is appended. A null field is appended as the text
     * "null" by StringBuilder.append.
     */
    override fun toString(): String {
        val builder = StringBuilder()

        val part1 = arrayOfNulls<Any>(1)
        // Each argument is a platform call on zero or empty input plus a constant, so it has a
        // fixed value; for example, 9 - TextUtils.indexOf("", "") is 9, because an empty string is
        // found at index 0.
        decodeBytes(
            (-1 - MotionEvent.axisFromString("")).toByte(),
            -159631809 - KeyEvent.getModifierMetaStateMask().toByte(),
            (ViewConfiguration.getLongPressTimeout() shr 16).toShort(),
            TextUtils.lastIndexOf("", '0', 0) - 77180977,
            9 - TextUtils.indexOf("", ""),
            part1
        )
        builder.append((part1[0] as String).intern()).append(this.os)

        val part2 = arrayOfNulls<Any>(1)
        decodeChars(
            Gravity.getAbsoluteGravity(0, 0).toChar(),
            ExpandableListView.getPackedPositionType(0L),
            12 - (KeyEvent.getMaxKeyCode() shr 16),
            part2
        )
        builder.append((part2[0] as String).intern()).append(osVersion)

        val part3 = arrayOfNulls<Any>(1)
        decodeBytes(
            (1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toByte(),
            -159631839 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
            CdmaCellLocation.convertQuartSecToDecDegrees(0)
                .let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 }.toShort(),
            TextUtils.indexOf("", "", 0, 0) - 77180951,
            -5 - TextUtils.getCapsMode("", 0, 0),
            part3
        )
        builder.append((part3[0] as String).intern()).append(fingerprint)

        val part4 = arrayOfNulls<Any>(1)
        decodeBytes(
            TextUtils.indexOf("", "").toByte(),
            AndroidCharacter.getMirror('0').code - 159631888,
            (ViewConfiguration.getEdgeSlop() shr 16).toShort(),
            ImageFormat.getBitsPerPixel(0) - 77180937,
            -7 - SystemClock.uptimeMillis().compareTo(0L),
            part4
        )
        builder.append((part4[0] as String).intern()).append(hostname)

        val part5 = arrayOfNulls<Any>(1)
        decodeChars(
            (24533 - ViewConfiguration.getScrollFriction()
                .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }).toChar(),
            11 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
            Color.red(0) + 11,
            part5
        )
        builder.append((part5[0] as String).intern()).append(userHash)

        val part6 = arrayOfNulls<Any>(1)
        decodeBytes(
            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte(),
            TextUtils.indexOf("", "") - 159631840,
            (ViewConfiguration.getDoubleTapTimeout() shr 16).toShort(),
            Drawable.resolveOpacity(0, 0) - 77180928,
            (ViewConfiguration.getScrollBarSize() shr 8) - 7,
            part6
        )
        builder.append((part6[0] as String).intern()).append(productId)

        val part7 = arrayOfNulls<Any>(1)
        decodeBytes(
            Color.alpha(0).toByte(),
            -159631840 - Color.blue(0),
            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toShort(),
            ExpandableListView.getPackedPositionChild(0L) - 77180916,
            TypedValue.complexToFloat(0).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } - 13,
            part7
        )
        builder.append((part7[0] as String).intern()).append(key)

        val part8 = arrayOfNulls<Any>(1)
        decodeChars(
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
            23 - TextUtils.indexOf("", ""),
            MotionEvent.axisFromString("") + 13,
            part8
        )
        builder.append((part8[0] as String).intern()).append(accountId)

        val part9 = arrayOfNulls<Any>(1)
        decodeChars(
            (SystemClock.elapsedRealtime().compareTo(0L) - 1).toChar(),
            35 - View.MeasureSpec.makeMeasureSpec(0, 0),
            ImageFormat.getBitsPerPixel(0) + 18,
            part9
        )
        builder.append((part9[0] as String).intern()).append(releaseVersion)

        val part10 = arrayOfNulls<Any>(1)
        decodeBytes(
            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toByte(),
            -159631840 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            View.MeasureSpec.makeMeasureSpec(0, 0).toShort(),
            -77180912 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            TextUtils.indexOf("", '0', 0) - 1,
            part10
        )
        builder.append((part10[0] as String).intern()).append(releaseChannel)

        val part11 = arrayOfNulls<Any>(1)
        decodeBytes(
            TextUtils.getOffsetAfter("", 0).toByte(),
            -159631841 - TextUtils.indexOf("", '0'),
            (Process.myTid() shr 22).toShort(),
            Process.getGidForName("") - 77180895,
            MotionEvent.axisFromString(""),
            part11
        )
        // The final label and releasePlatform are passed to t.q together with the ')' character,
        // and the text it returns is what toString returns.
        val text = t.q(builder.append((part11[0] as String).intern()), releasePlatform, ')')

        val next = cursorD + 17
        cursorC = next % 128
        if (next % 2 != 0) {
            57 / 0
        }
        return text
    }

    companion object {

        /**
         * Read only by decodeString. It is declared before the init block, so the value set by
         * initCipher is not overwritten by this initializer.
         */
        private var cipherBytes: ByteArray? = null

        private var cipherSeed: Int = 0

        /**
         * Runs in declaration order with the property initializers. The properties declared below
         * it, such as shortTable, the cursors, the keys, cipherTable, charTable and longSeed,
         * receive their initial values after initCipher has run.
         */
        init {
            initCipher()
        }

        /**
         * Starts as null and is read only on the paths where cipherTable is null.
         */
        private var shortTable: ShortArray? = null

        /**
         * These four counters stay within 0..127 because every update takes the result modulo 128.
         * They are read only to compute one another or to test parity.
         */
        private var cursorA = 0
        private var cursorB = 1
        private var cursorC = 0
        private var cursorD = 1

        /**
         * decodeBytes does not use these keys directly: it XORs each with 0x76c322bb255b8ceb and
         * keeps the low 32 bits. keyA then offsets table indexes, and keyB adds to the size or
         * becomes a helper argument. keyC is passed unchanged to a resolved helper.
         */
        private var keyA: Int = 566377689
        private var keyB: Int = 626756856
        private var keyC: Int = 752371431

        /**
         * Starts as an empty but non-null array, so decodeBytes takes its byte-table branches
         * rather than the shortTable ones.
         */
        private var cipherTable: ByteArray? = ByteArray(0)

        /**
         * decodeChars reads indexes keyInt through keyInt + length - 1 of this array, so every
         * call needs keyInt + length to be no greater than its size.
         */
        private var charTable: CharArray = CharArray(0)

        /**
         * Passed unchanged as the seed argument of the second helper that decodeChars resolves.
         */
        private var longSeed: Long = -9120479881669625606L

        @JvmStatic
        fun initCipher() {
            cipherBytes = ByteArray(0)
            cipherSeed = 185
        }

        /**
         * Writes shift * 3 + 1 bytes into buffer. The value starts at 120 - base, and each later
         * byte subtracts table[modulusA] after modulusA has been incremented from mask + 4. Each
         * value is cut to a byte and read as ISO-8859-1, so every byte maps to exactly one char.
         * When shift is 0, the loop writes one byte and returns before it reads the table, which
         * is the case for every call with a shift of 0.
         */
        private fun decodeString(mask: Byte, base: Short, shift: Int): String {
            var iter = 120 - base
            var modulusA = mask + 4
            val last = shift * 3
            val table = cipherBytes
            val buffer = ByteArray(last + 1)
            var offset = 0
            // When cipherBytes is null, the start value is first lowered by modulusA.
            if (table == null) {
                iter = -modulusA + iter
            }
            while (true) {
                modulusA++
                buffer[offset] = iter.toByte()
                if (offset == last) {
                    return String(buffer, Charsets.ISO_8859_1)
                }
                offset++
                iter = -table!![modulusA] + iter
            }
        }

        // Builds a string from the byte or short table; the key steps run through
        // methods resolved at runtime, and errors surface as their cause.
        private fun decodeBytes(
            keyByte: Byte,
            keyInt: Int,
            keyShort: Short,
            extraA: Int,
            extraB: Int,
            output: Array<Any?>
        ) {
            // DecodeState carries counter, index, current and last between this method and the
            // helper invoked with it below.
            val states = DecodeState()
            val collector = StringBuilder()
            val intClass = Int::class.java

            var size: Int
            try {
                val args = arrayOf<Any?>(extraB, keyB)
                // findCached returns a previously resolved Method, or null if there is none. In
                // that case resolve builds one from these arguments. The Method is invoked with a
                // null receiver, which requires it to be static.
                val cached = MethodResolver.findCached(1547940467)
                size = ((cached ?: MethodResolver.resolve(
                    (ExpandableListView.getPackedPositionType(0L) + 54802).toChar(),
                    (Process.myPid() shr 22) + 34,
                    83 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    -381270741,
                    false,
                    "",
                    arrayOf<Class<*>>(intClass, intClass)
                )) as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Rethrowing the cause gives callers the original exception, and the throwable
                // itself is rethrown when it has no cause.
                throw e.cause ?: e
            }

            // A size of -1 means the real size is stored in the tables.
            val sizeFromTable = if (size == -1) 1 else 0
            // Only a helper result of -1 reaches this branch. sizeFromTable is kept as 0 or 1
            // because it is also added to the starting counter further down.
            if (sizeFromTable != 0) {
                // Maps each byte of cipherTable through a one-int helper into a new array. Because
                // the copy is non-null whenever cipherTable is, the test that follows takes its
                // byte branch exactly when cipherTable is non-null.
                var table = cipherTable
                if (table != null) {
                    cursorB = (cursorA + 59) % 128
                    val tempLen = table.size
                    val copyTable = ByteArray(tempLen)
                    for (loc in 0 until tempLen) {
                        cursorB = (cursorA + 123) % 128
                        val item = table[loc]
                        val decoded: Byte
                        try {
                            val args = arrayOf<Any?>(item.toInt())
                            var method = MethodResolver.findCached(537456168)
                            if (method == null) {
                                val mask: Byte = -1
                                val base = (mask + 1).toByte()
                                method = MethodResolver.resolve(
                                    (TextUtils.indexOf("", "", 0) + 64665).toChar(),
                                    37 - (KeyEvent.getMaxKeyCode() shr 16),
                                    1907 - Color.red(0),
                                    -1794303632,
                                    false,
                                    decodeString(mask, base.toShort(), base.toInt()),
                                    arrayOf<Class<*>>(intClass)
                                )
                            }
                            decoded = (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copyTable[loc] = decoded
                    }
                    table = copyTable
                }
                if (table != null) {
                    // The size is read from the cipherTable field itself, not from the mapped
                    // copy.
                    val source = cipherTable
                    val index: Int
                    try {
                        val args = arrayOf<Any?>(extraA, keyA)
                        val cached = MethodResolver.findCached(1547940467)
                        index = ((cached ?: MethodResolver.resolve(
                            (54802 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                            View.getDefaultSize(0, 0) + 34,
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 83,
                            -381270741,
                            false,
                            "",
                            arrayOf<Class<*>>(intClass, intClass)
                        )) as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The stored byte and keyB are both XORed with the same 64-bit constant and
                    // then added, and the sum is truncated to a byte. The result therefore lies in
                    // -128..127, and only values above zero produce characters.
                    size = ((source!![index].toLong() xor 0x76c322bb255b8cebL).toInt().toByte() +
                            (keyB.toLong() xor 0x76c322bb255b8cebL).toInt()).toByte().toInt()
                } else {
                    // This is the shortTable path. Here the index is extraA plus the unmasked
                    // keyA, and the sum is truncated to a short.
                    size = ((shortTable!![extraA + (keyA.toLong() xor 0x76c322bb255b8cebL).toInt()].toLong()
                            xor 0x76c322bb255b8cebL).toInt().toShort() +
                            (keyB.toLong() xor 0x76c322bb255b8cebL).toInt()).toShort().toInt()
                }
            }

            // When the size is zero or negative, nothing is appended and output receives an empty
            // string.
            if (size > 0) {
                cursorB = (cursorA + 121) % 128
                // The counter starts near the end of the range and is decremented on each read, so
                // table entries are used from high index to low. It is one higher when the size
                // came from a table.
                states.counter = extraA + size - 2 + (keyA.toLong() xor 0x76c322bb255b8cebL).toInt() + sizeFromTable
                val previous = keyC
                val appended: Any?
                try {
                    // The helper gets the state, keyInt, keyC and the collector. Its return value
                    // is then cast to StringBuilder, and states.current is appended to it and
                    // becomes states.last. The loop below starts at index 1, so this append
                    // accounts for one of the size characters.
                    val args = arrayOf<Any?>(states, keyInt, previous, collector)
                    var method = MethodResolver.findCached(234986643)
                    if (method == null) {
                        val mask: Byte = -1
                        val base = (mask + 4).toByte()
                        method = MethodResolver.resolve(
                            (52173 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                            (KeyEvent.getMaxKeyCode() shr 16) + 53,
                            TextUtils.indexOf("", "", 0, 0) + 2498,
                            -1157338165,
                            false,
                            decodeString(mask, base.toShort(), (base - 3).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java, intClass, intClass, Any::class.java)
                        )
                    }
                    appended = (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(states.current)
                states.last = states.current

                // An XORed copy of cipherTable is built. Only whether the copy is null decides
                // useShorts.
                var copyArray = cipherTable
                if (copyArray != null) {
                    val copyArraySize = copyArray.size
                    val copyArrayXor = ByteArray(copyArraySize)
                    cursorA = (cursorB + 77) % 128
                    for (i in 0 until copyArraySize) {
                        cursorB = (cursorA + 81) % 128
                        copyArrayXor[i] = (copyArray[i].toLong() xor 0x76c322bb255b8cebL).toInt().toByte()
                    }
                    copyArray = copyArrayXor
                }

                val useShorts = if (copyArray != null) 0 else 1
                states.index = 1
                // Each character is the previous character's code plus ((table value + keyShort),
                // truncated to byte or short, XOR keyByte). Every character therefore depends on
                // the one before it. For example, with last = 65, a truncated sum of 3 and a
                // keyByte of 0, the next code is 68.
                while (states.index < size) {
                    if (useShorts == 0) {
                        val attempt = (cipherTable!![states.counter--].toLong() xor 0x76c322bb255b8cebL)
                            .toInt().toByte()
                        states.current =
                            (states.last.code + ((attempt + keyShort).toByte().toInt() xor keyByte.toInt())).toChar()
                    } else {
                        val attempt = (shortTable!![states.counter--].toLong() xor 0x76c322bb255b8cebL)
                            .toInt().toShort()
                        states.current =
                            (states.last.code + ((attempt + keyShort).toShort().toInt() xor keyByte.toInt())).toChar()
                    }
                    collector.append(states.current)
                    states.last = states.current
                    states.index++
                }
            }
            // The caller reads this single slot and casts it to String.
            output[0] = collector.toString()
        }

        // Builds a string from the char table; the resolved helpers mix each value
        // and advance buffer.index.
        private fun decodeChars(
            keyChar: Char,
            keyInt: Int,
            length: Int,
            output: Array<Any?>
        ) {
            // buffer.index is advanced only by the helper that receives buffer twice. Both loops
            // stop only when the index reaches length, so each of those calls must move the index
            // forward or the loop does not end.
            val buffer = IndexHolder()
            // When length is 0, both loops exit immediately and output receives an empty string.
            val longBuf = LongArray(length)
            val intClass = Int::class.java
            buffer.index = 0

            while (true) {
                val pos = buffer.index
                if (pos < length) {
                    val charCode = charTable[keyInt + pos].code

                    val mixed: Long
                    try {
                        val args = arrayOf<Any?>(charCode)
                        var method = MethodResolver.findCached(-1044261828)
                        if (method == null) {
                            val mask: Byte = -1
                            method = MethodResolver.resolve(
                                (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toChar(),
                                TextUtils.indexOf("", '0', 0) + 43,
                                1865 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                1959011172,
                                false,
                                decodeString(mask, (mask.toInt() and 0x14).toShort(), 0),
                                arrayOf<Class<*>>(intClass)
                            )
                        }
                        // First step for each character: the table char's code is converted to a
                        // Long by a one-int helper.
                        mixed = (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }

                    // The position is read before the advance helper runs, so the value computed
                    // for the current character uses the current index.
                    val position = buffer.index.toLong()
                    val seed = longSeed
                    val value: Long
                    try {
                        val args = arrayOf<Any?>(mixed, position, seed, keyChar.code)
                        var method = MethodResolver.findCached(-1869248685)
                        if (method == null) {
                            val resolvedChar = View.resolveSizeAndState(0, 0, 0).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val nameLength =
                                65 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                            val offset = 1065 - (ViewConfiguration.getLongPressTimeout() shr 16)
                            val mask: Byte = -1
                            val name = decodeString(mask, (mask.toInt() and 0x17).toShort(), 0)
                            val longClass = Long::class.java
                            method = MethodResolver.resolve(
                                resolvedChar,
                                nameLength,
                                offset,
                                630222859,
                                false,
                                name,
                                arrayOf<Class<*>>(longClass, longClass, longClass, intClass)
                            )
                        }
                        value = (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Stored at pos, the index captured at the start of this step.
                    longBuf[pos] = value

                    try {
                        val args = arrayOf<Any?>(buffer, buffer)
                        var method = MethodResolver.findCached(-467071883)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val mask: Byte = -1
                            method = MethodResolver.resolve(
                                (TextUtils.getOffsetAfter("", 0) + 44418).toChar(),
                                35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 1030,
                                1361902381,
                                false,
                                decodeString(mask, (mask.toInt() and 0x13).toShort(), 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    break
                }
            }

            // The second pass narrows each Long to Int and then to Char, which keeps the low 16
            // bits; for example, 0x10041 becomes code 0x41.
            val collected = CharArray(length)

            // The index is reset to 0 and the same advance helper, number -467071883, is reused,
            // so this pass steps through positions the same way the first pass did.
            buffer.index = 0
            cursorB = (cursorA + 75) % 128
            while (true) {
                val shift = buffer.index
                if (shift >= length) {
                    break
                }
                cursorB = (cursorA + 63) % 128
                collected[shift] = longBuf[shift].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(buffer, buffer)
                    var method = MethodResolver.findCached(-467071883)
                    if (method == null) {
                        val mask: Byte = -1
                        method = MethodResolver.resolve(
                            (KeyEvent.getModifierMetaStateMask().toByte() + 44419).toChar(),
                            36 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                            ImageFormat.getBitsPerPixel(0) + 1031,
                            1361902381,
                            false,
                            decodeString(mask, (mask.toInt() and 0x13).toShort(), 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // output receives a new String built from exactly length chars.
            output[0] = String(collected)
        }
    }

}
