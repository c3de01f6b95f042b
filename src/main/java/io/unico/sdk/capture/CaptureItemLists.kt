/*
 * Holds three optional lists of CaptureItem and gives them value equality, hashing, a map form and
 * a text form. asMap turns each list into a list of per-item maps through toMaps and keys them
 * with three strings made by decodeString. toString joins three other decoded labels with the
 * lists. Members also step the companion counters phase and phaseA, each kept between 0 and 127.
 * decodeString and decodeLiteral follow the same two-pass scheme as in CaptureException, with
 * their own seed and key values set by the companion init.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * Each list may be null; asMap treats null as an empty list and toString prints it as null.
 */
class CaptureItemLists {
    private var listB: List<CaptureItem>? = null
    private var listA: List<CaptureItem>? = null
    private var listC: List<CaptureItem>? = null

    /**
     * Compares listB, then listA, then listC with ==, which for lists compares elements pairwise
     * in order; the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            phaseA = (phase + 17) % 128
            return true
        }
        if (other !is CaptureItemLists) return false
        if (listB == other.listB) {
            if (listA != other.listA) { phase = (phaseA + 25) % 128; return false }
            if (listC != other.listC) return false
            val i = phase + 79
            phaseA = i % 128
            if (i % 2 != 0) {
                val i1 = 56 / 0
            }
            return true
        }
        return false
    }

    /**
     * Folds the three list hashes as (hashB * 31 + hashA) * 31 + hashC, with 0 for a null list;
     * hashes 2, 3 and 5 give (62 + 3) * 31 + 5 = 2020.
     */
    override fun hashCode(): Int {
        val b = listB?.hashCode()?.also { phase = (phaseA + 37) % 128 } ?: run { phaseA = (phase + 49) % 128; 0 }
        val a = b * 31
        val hashA = listA?.hashCode() ?: 0
        val abc = (a + hashA) * 31
        val hashC = listC?.hashCode()?.also { phase = (phaseA + 71) % 128 } ?: run { phaseA = (phase + 121) % 128; 0 }
        return abc + hashC
    }

    /**
     * Returns a read-only map with three entries whose values are toMaps of listB, listA and listC
     * in that order; if two decoded keys were equal, mapOf would keep the later value.
     */
    fun asMap(): Map<String, Any> {
        phase = (phaseA + 115) % 128
        // indexOf of '0' in an empty string returns -1, so the key becomes 15061.
        val i = 15060 - TextUtils.indexOf("", '0', 0)
        val os = arrayOfNulls<Any>(1)
        decodeString("", i, os)
        val pair = (os[0] as String).intern() to toMaps(listB)
        // An empty needle makes indexOf return its start, 0, so the key stays 62533.
        val i1 = 62533 - TextUtils.indexOf("", "", 0, 0)
        val os1 = arrayOfNulls<Any>(1)
        decodeString("", i1, os1)
        val pair1 = (os1[0] as String).intern() to toMaps(listA)
        val i2 = TextUtils.getOffsetBefore("", 0) + 45869
        val os2 = arrayOfNulls<Any>(1)
        decodeString("", i2, os2)
        val map = mapOf(pair, pair1, (os2[0] as String).intern() to toMaps(listC))
        phaseA = (phase + 113) % 128
        return map
    }

    /**
     * Output is label, listB, label, listA, label, listC and a closing parenthesis, with each
     * label decoded on every call.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val i = (ViewConfiguration.getScrollBarSize() shr 8) + 37361
        val os = arrayOfNulls<Any>(1)
        decodeString("",
            i, os)
        val builder1 = builder.append((os[0] as String).intern()).append(listB)
        val i1 = 45989 - TextUtils.indexOf("", "")
        val os1 = arrayOfNulls<Any>(1)
        decodeString("", i1, os1)
        val builder2 = builder1.append((os1[0] as String).intern()).append(listA)
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val i2 = 33248 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
        val os2 = arrayOfNulls<Any>(1)
        decodeString("", i2, os2)
        val s = builder2.append((os2[0] as String).intern()).append(listC).append(')').toString()
        phase = (phaseA + 77) % 128
        return s
    }

    companion object {
        /**
         * Byte table read by decodeLiteral, set by initKeys.
         */
        private var keyBytes: ByteArray? = null
        private var keyIndex: Int = 0
        private var cursorA: Int = 0
        private var cursorB: Int = 0
        private var phaseA: Int = 0
        private var phase: Int = 0
        /**
         * XORed with the fixed constant into each first-pass value, distinct from the seed in
         * CaptureException.
         */
        private var seed: Long = 0

        init {
            initKeys()
            cursorA = 0
            cursorB = 1
            phaseA = 0
            phase = 1
            seed = 4447305811673587495L
        }

        @JvmStatic
        fun initKeys() {
            keyBytes = byteArrayOf()
            keyIndex = 187
        }

        /**
         * Converts each CaptureItem with its toMap in iteration order. A null list gives an empty
         * result, and toList returns a copy instead of the working ArrayList.
         */
        private fun toMaps(list: List<CaptureItem>?): List<Map<String, Any?>> {
            val map = ArrayList<Map<String, Any?>>()
            if (list != null) {
                val i = phase + 93
                phaseA = i % 128
                val iterator: Iterator<CaptureItem>
                if (i % 2 != 0) {
                    iterator = list.iterator()
                    val i2 = 41 / 0
                } else {
                    iterator = list.iterator()
                }
                while (iterator.hasNext()) {
                    map.add(iterator.next().toMap())
                    phaseA = (phase + 67) % 128
                }
            }
            return map.toList()
        }

        // Decodes an encoded string through reflectively resolved helpers and stores it in out[0].
        private fun decodeString(s: String, key: Int, out: Array<Any?>) {
            val i1 = cursorA + 53
            cursorB = i1 % 128
            if (i1 % 2 == 0) {
                s.toCharArray()
                throw NullPointerException()
            }
            val cs = s.toCharArray()
            val errorBio = CipherState()
            errorBio.key = key
            val length = cs.size
            val longs = LongArray(length)
            errorBio.index = 0
            // Steps cursorA off the updated cursorB before the first pass.
            cursorA = (cursorB + 55) % 128
            while (errorBio.index < cs.size) {
                val index = errorBio.index
                val c = cs[index]
                val value: Long
                try {
                    var method = MethodCache.lookup(513406987)
                    if (method == null) {
                        val i2 = 1953 - Color.green(0)
                        val c1 = (android.os.Process.getGidForName("") + 1).toChar()
                        val i3 = View.combineMeasuredStates(0, 0) + 38
                        val b: Byte = 0
                        val b1: Byte = b
                        method = MethodCache.resolve(
                            i2,
                            c1,
                            i3,
                            700752162,
                            false,
                            decodeLiteral(b.toShort(), b1, b1.toShort()),
                            arrayOf<Class<*>>(
                                Int::class.javaPrimitiveType!!,
                                Any::class.java,
                                Any::class.java
                            )
                        )
                    }
                    value = (method as Method).invoke(null, c.code, errorBio, errorBio) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Same XOR mask as the first pass elsewhere, applied with this class's seed.
                longs[index] = value xor (seed xor 0x918ac38e54b87c1L)
                try {
                    var method = MethodCache.lookup(540935024)
                    if (method == null) {
                        val i2 = TextUtils.lastIndexOf("", '0', 0) + 1796
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = MethodCache.resolve(
                            i2,
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 44,
                            392387161,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, errorBio, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            errorBio.index = 0
            // The second pass narrows each stored long to a char, relying on the helper call below
            // to advance state.index.
            while (errorBio.index < cs.size) {
                val index = errorBio.index
                chars[index] = longs[index].toInt().toChar()
                try {
                    var method = MethodCache.lookup(540935024)
                    if (method == null) {
                        val i2 = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1795
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = MethodCache.resolve(
                            i2,
                            ((if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) - 1).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 44,
                            392387161,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, errorBio, errorBio)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        /**
         * Here s sets the starting index 3 - s * 3, s1 sets the first byte through 114 - s1 * 4,
         * and b sets the length b * 4 + 1. The only call passes zeros, so one byte is produced and
         * keyBytes is not read.
         */
        private fun decodeLiteral(s: Short, b: Byte, s1: Short): String {
            val keyBytes = Companion.keyBytes
            val size = b * 4 + 1
            var int1 = 3 - s * 3
            var bb1 = 114 - s1 * 4
            val bArr = ByteArray(size)
            var i5: Int
            if (keyBytes == null) {
                bb1 = int1 + bb1
                i5 = 0
            } else {
                i5 = 0
            }
            while (true) {
                // i6 counts the bytes written so far, so the loop returns once size bytes are
                // filled.
                val i6 = i5 + 1
                bArr[i5] = bb1.toByte()
                if (i6 == size) {
                    return String(bArr, Charsets.ISO_8859_1)
                }
                int1++
                bb1 += keyBytes!![int1]
                i5 = i6
            }
        }
    }
}
