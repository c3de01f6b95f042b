/*
 * Supplies a ServiceWrapper on demand: invoking the object asks InstanceLocator for a
 * LocatedService and wraps it, or else throws NotImplementedError whose message ends in text built
 * by the private decode routine. Decode turns encoded input (bytes, chars or int codes) into text
 * by reading it back to front, indexing a key table shifted by an offset and subtracting a key,
 * where table entries and key first pass through methods fetched from MethodLoader. The init block
 * must run initNames and initCipher before any decode call, since decode and buildName read the
 * fields they set. The stateA to stateD counters are shared by init, invoke and decode, and their
 * parity decides whether extra exceptions are thrown.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal object CaptureHandlerU : () -> ServiceWrapper {
    /**
     * Source for buildName; read from index start + 5 onward, and when null the starting value is
     * negated and offset by the output size.
     */
    private var cipherBytes: ByteArray? = null
    private var cipherSeed = 0
    private var cipherKey = 0
    /**
     * Checked before useCharInput in decode, so with both set, as initCipher does, the byte path
     * is the one taken.
     */
    private var useByteInput = false
    private var keyChars: CharArray? = null
    private var useCharInput = false
    private var stateA = 0
    private var stateB = 1
    private var stateC = 0
    private var stateD = 1

    init {
        initNames()
        stateA = 0
        stateB = 1
        stateC = 0
        stateD = 1
        initCipher()
        // With stateD at 1, step is 2, so stateC becomes 2 and the even result skips the throw.
        val step = stateD + 1
        stateC = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    fun getWrapper(): ServiceWrapper {
        val located = InstanceLocator.findInstance(LocatedService::class)
        if (located != null) {
            return LocatedServiceWrapper(located as LocatedService)
        }
        val minVolume = AudioTrack.getMinVolume()
        // The sign of the minimum volume maps to 1, 0 or -1, so offset is 128, 127 or 126, and
        // decode adds it to each byte.
        val offset = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127
        throw NotImplementedError("${LocatedService::class.simpleName}${decode(null, offset, null, "")}")
    }

    override fun invoke(): ServiceWrapper {
        // stateD stays 1 in this object, so the sum is 94 and the even result skips the throw; an
        // odd sum would call getWrapper and then throw.
        stateC = (stateD + 93) % 128
        if ((stateD + 93) % 2 != 0) {
            getWrapper()
            throw NullPointerException()
        }
        return getWrapper().also {
            // Same parity check after the wrapper is obtained: 1 + 17 = 18 is even, so the wrapper
            // is returned.
            stateC = (stateD + 17) % 128
            if ((stateD + 17) % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    // Decodes a string by reading the input from its end and looking each entry up in the key table.
    private fun decode(chars: String?, offset: Int, codes: IntArray?, bytesText: String?): String {
        // ISO-8859-1 maps each char up to U+00FF to a single byte, so for such text the array is
        // as long as the string.
        val bytes = bytesText?.toByteArray(charset("ISO-8859-1"))
        val charInput: CharArray? = if (chars != null) {
            // An even step throws after the conversion, so char input is only accepted when stateA
            // + 123 is odd.
            val step = stateA + 123
            stateB = step % 128
            if (step % 2 == 0) {
                chars.toCharArray()
                throw ArithmeticException("/ by zero")
            } else {
                chars.toCharArray()
            }
        } else {
            null
        }
        val state = DecodeState()
        // Each table char is replaced by the Char a loaded method returns for its code; decode
        // uses the mapped copy and keyChars itself is left unchanged.
        var table = keyChars
        if (table != null) {
            val mapped = CharArray(table.size)
            for (index in table.indices) {
                val ch = table[index]
                val mappedChar = try {
                    var method = MethodLoader.getCached(-2094644729)
                    if (method == null) {
                        method = MethodLoader.load(
                            1754 - ((Process.getThreadPriority(0) + 20) shr 6),
                            (40592 - View.getDefaultSize(0, 0)).toChar(),
                            Process.getGidForName("") + 42, -1267000530, false, "",
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                        )
                    }
                    (method as Method).invoke(null, ch.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, so the underlying
                    // cause is rethrown when present.
                    throw e.cause ?: e
                }
                mapped[index] = mappedChar
            }
            table = mapped
        }
        // The key subtracted from every table entry is cipherKey passed through another loaded
        // method.
        val key = try {
            var method = MethodLoader.getCached(167492279)
            if (method == null) {
                method = MethodLoader.load(
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1644,
                    (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                    36 - View.getDefaultSize(0, 0), 1051124638, false, "",
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                )
            }
            (method as Method).invoke(null, cipherKey) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        if (useByteInput) {
            val step = stateB + 67
            stateA = step % 128
            state.length = bytes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (true) {
                val index = state.index
                val length = state.length
                if (index >= length) {
                    return String(result)
                }
                // Bytes are signed, so offset shifts them up: byte 0x80 is -128 and with offset
                // 128 selects table index 0. Input is read from the end, so result[0] comes from
                // the last byte.
                result[index] = (table!![bytes[length - 1 - index] + offset].code - key).toChar()
                // Nothing in this loop increments state.index; it only advances and ends through
                // the loaded method called with state.
                try {
                    var method = MethodLoader.getCached(255605173)
                    if (method == null) {
                        method = MethodLoader.load(
                            3593 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            TextUtils.getTrimmedLength("") + 55, 945905820, false,
                            buildName(0.toByte(), 0, (-1).toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        if (useCharInput) {
            val input = charInput!!
            state.length = input.size
            val result = CharArray(state.length)
            state.index = 0
            while (true) {
                val index = state.index
                var length = state.length
                if (index >= length) {
                    break
                }
                length--
                result[index] = (table!![input[length - index].code - offset].code - key).toChar()
                try {
                    var method = MethodLoader.getCached(255605173)
                    if (method == null) {
                        method = MethodLoader.load(
                            3593 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            54 - KeyEvent.getModifierMetaStateMask().toByte(), 945905820, false,
                            buildName(0.toByte(), 0, (-1).toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                stateB = (stateA + 17) % 128
            }
            return String(result)
        }
        // Fallback when neither flag is set; codes must then be non-null or the !! throws
        // NullPointerException.
        val input = codes!!
        state.length = input.size
        val result = CharArray(state.length)
        var index = 0
        while (true) {
            // Unlike the other paths, this loop advances index itself and mirrors it into state
            // before each bound check.
            state.index = index
            index = state.index
            var length = state.length
            if (index >= length) {
                break
            }
            length--
            result[index] = (table!![input[length - index] - offset].code - key).toChar()
            index++
        }
        return String(result)
    }

    /**
     * Builds a string of count * 2 + 1 chars, each the low 8 bits of a running value that starts
     * at 119 - seed * 4 and has the next cipherBytes entry subtracted at each step.
     */
    private fun buildName(seed: Byte, count: Int, start: Short): String {
        val source = cipherBytes
        var position = start + 4
        var value = 119 - seed * 4
        // With count 0, as every call here passes, size is 1, so the first value is written and
        // the string returned before source is read.
        val size = count * 2 + 1
        val out = ByteArray(size)
        var written = 0
        if (source == null) {
            value = -value + size
        }
        while (true) {
            val next = written + 1
            out[written] = value.toByte()
            if (next == size) {
                // Each byte becomes the char with the same low 8 bits and a zero high byte.
                return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
            }
            // Position is advanced before each read, so the first byte used is source[start + 5].
            position++
            value = -source!![position] + value
            written = next
        }
    }

    /**
     * Sets the key table, key and both input flags that decode reads; init calls it after
     * initNames.
     */
    fun initCipher() {
        keyChars = charArrayOf()
        cipherKey = 1208453813
        useCharInput = true
        useByteInput = true
    }

    fun initNames() {
        cipherBytes = byteArrayOf()
        cipherSeed = 116
    }
}
