/*
 * Defines a runtime exception that carries an optional detail message and an optional integer
 * code, and compares instances by both values. The message and code accessors, equals, hashCode
 * and toString also step two companion counters, phaseA and phaseB, each kept in the range 0 to
 * 127 by modulo 128. toString builds its text from fixed pieces made by decodeString. decodeString
 * passes each input character through two methods fetched from MethodCache and a shared
 * CipherState. The companion init sets keyBytes, the cursors, the counters and seed before any
 * member runs, and the decoding reads them.
 */
package io.unico.sdk.capture

import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * detailMessage goes both to RuntimeException and to detail, which the message override returns;
 * code defaults to null when it is left out.
 */
class CaptureException(detailMessage: String?, code: Int? = null) : RuntimeException(detailMessage) {

    private val detail: String? = detailMessage
    private val code: Int? = code

    /**
     * Returns the constructor's code, or null when the exception was built without one.
     */
    val codeValue: Int?
        get() {
            val code = this.code
            val i = phaseB + 85
            phaseA = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            return code
        }

    /**
     * Returns detail, so equals and hashCode compare the constructor argument and not any value
     * the superclass might hold.
     */
    override val message: String?
        get() {
            val i = phaseA + 3
            var i1 = i % 128
            phaseB = i1
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            val s = detail
            i1 += 67
            phaseA = i1 % 128
            if (i1 % 2 != 0) {
                throw NullPointerException()
            }
            return s
        }

    /**
     * Two instances are equal when both message and code match under Kotlin ==, so two null codes
     * count as equal; an object that is not a CaptureException is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val i = phaseB + 89
            phaseA = i % 128
            return i % 2 == 0
        }
        if (other !is CaptureException) {
            phaseB = (phaseA + 27) % 128
            return false
        }

        // Reads message through the override on both sides, so the phase counters advance here as
        // well.
        if (message != other.message) return false
        if (code != other.code) {
            val i = phaseA + 17
            phaseB = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }

        return true
    }

    /**
     * Computes 31 * hash(message) + hash(code), using 0 for either value when it is null, over the
     * same fields equals compares; a null message with code 5 gives 31 * 0 + 5 = 5.
     */
    override fun hashCode(): Int {
        val message = this.message
        var result = if (message == null) {
            phaseB = (phaseA + 67) % 128
            0
        } else {
            this.message.hashCode()
        }
        result = 31 * result +
                (code?.hashCode()?.also {
                    phaseB = (phaseA + 103) % 128
                } ?: 0)
        return result
    }

    /**
     * Produces prefix, message, separator, code and a closing parenthesis, where prefix and
     * separator come from decodeString; a null message or code is appended as the text null.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val complexToFloat = TypedValue.complexToFloat(0)
        // complexToFloat(0) yields 0, so the sign term is 0 and the key passed on is 20297.
        val i = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 20297
        val os = arrayOfNulls<Any>(1)
        decodeString("",
            i, os)
        val builder1 = builder.append((os[0] as String).intern()).append(message)
        // getOffsetBefore on an empty string at offset 0 returns 0, which leaves the key at 22961.
        val i1 = TextUtils.getOffsetBefore("", 0) + 22961
        val os1 = arrayOfNulls<Any>(1)
        decodeString("", i1, os1)
        val s = builder1.append((os1[0] as String).intern()).append(code).append(')').toString()
        val i2 = phaseB + 59
        phaseA = i2 % 128
        if (i2 % 2 != 0) {
            throw NullPointerException()
        }
        return s
    }

    companion object {
        /**
         * Byte table read by decodeLiteral, set by initKeys.
         */
        private var keyBytes: ByteArray? = null
        private var keyIndex: Int = 0
        /**
         * Cursors stepped by decodeString, each kept between 0 and 127.
         */
        private var cursorA: Int = 0
        private var cursorB: Int = 0
        private var phaseA: Int = 0
        private var phaseB: Int = 0
        /**
         * Combined with a fixed constant and XORed into every value of the first decoding pass.
         */
        private var seed: Long = 0

        init {
            initKeys()
            cursorA = 0
            cursorB = 1
            phaseA = 0
            phaseB = 1
            seed = 4678100543874299337L
        }

        @JvmStatic
        fun initKeys() {
            keyBytes = byteArrayOf()
            keyIndex = 146
        }

        // Decodes an encoded string through reflectively resolved helpers and stores it in out[0].
        private fun decodeString(s: String, key: Int, out: Array<Any?>) {
            cursorB = (cursorA + 11) % 128
            val cs = s.toCharArray()
            val errorBio = CipherState()
            errorBio.key = key
            // An empty s gives zero-length arrays, skips both loops and stores an empty string.
            val length = cs.size
            val longs = LongArray(length)
            errorBio.index = 0
            while (errorBio.index < cs.size) {
                cursorB = (cursorA + 65) % 128
                val index = errorBio.index
                val c = cs[index]
                val value: Long
                try {
                    // lookup returns a Method or null, and only on null are the resolve arguments
                    // computed and resolve called.
                    var method = MethodCache.lookup(513406987)
                    if (method == null) {
                        val length1 = PointF.length(0.0f, 0.0f)
                        val i1 = 1953 - (if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1)
                        val c1 = (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        val i2 = 38 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        val b: Byte = 0
                        val b1: Byte = b
                        method = MethodCache.resolve(
                            i1,
                            c1,
                            i2,
                            700752162,
                            false,
                            decodeLiteral(b.toShort(), b1.toShort(), b1.toShort()),
                            arrayOf<Class<*>>(
                                Int::class.javaPrimitiveType!!,
                                Any::class.java,
                                Any::class.java
                            )
                        )
                    }
                    value = (method as Method).invoke(null, c.code, errorBio, errorBio) as Long
                } catch (e: Throwable) {
                    // Unwraps the wrapper that reflective invoke adds, so the helper's own
                    // exception propagates; when there is no cause, the caught Throwable is
                    // rethrown as is.
                    throw e.cause ?: e
                }
                longs[index] = value xor (seed xor 0x918ac38e54b87c1L)
                try {
                    var method = MethodCache.lookup(540935024)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = MethodCache.resolve(
                            1795 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            KeyEvent.getDeadChar(0, 0).toChar(),
                            TextUtils.indexOf("", "", 0, 0) + 44,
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
            while (errorBio.index < cs.size) {
                val index = errorBio.index
                // toInt keeps the low 32 bits and toChar then keeps the low 16 of those.
                chars[index] = longs[index].toInt().toChar()
                try {
                    var method = MethodCache.lookup(540935024)
                    if (method == null) {
                        method = MethodCache.resolve(
                            1794 - android.os.Process.getGidForName(""),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 44,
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
         * Builds b * 4 + 1 bytes. The first byte is 114 - i * 2, or b * 4 + 3 - b1 * 3 when
         * keyBytes is null, and each later byte adds keyBytes at an index that starts at 3 - b1 *
         * 3 + 1. With all three arguments 0, as in the only call, one byte is produced and
         * keyBytes is never read.
         */
        private fun decodeLiteral(i: Short, b: Short, b1: Short): String {
            val keyBytes = Companion.keyBytes
            var bb1 = 114 - i * 2
            val i4 = b * 4
            var int1 = 3 - b1 * 3
            val bArr = ByteArray(i4 + 1)
            var i5: Int
            if (keyBytes == null) {
                bb1 = i4 + int1
                i5 = 0
            } else {
                i5 = 0
            }
            while (true) {
                bArr[i5] = bb1.toByte()
                if (i5 == i4) {
                    return String(bArr, Charsets.ISO_8859_1)
                }
                int1++
                i5++
                bb1 += keyBytes!![int1]
            }
        }
    }
}
