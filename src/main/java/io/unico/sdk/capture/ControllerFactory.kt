/*
 * Builds a CaptureControllerImpl around the resolved CaptureDelegate. If none can be resolved, it
 * decodes a message and throws NotImplementedError. The message is decoded two chars at a time,
 * with sixteen rounds per block. Each round mixes one half with a running sum and a key char XORed
 * with keyMask, then passes the result to a reflectively loaded four-int helper to get the new
 * other half. The key chars and name bytes are set once in init, before any decode can run.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import util.MessageFormatter

internal object ControllerFactory : () -> CaptureController {

    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    // Key words of the block cipher used by decode
    private var key0 = '\u0000'
    private var key1 = '\u0000'
    private var key2 = '\u0000'
    private var key3 = '\u0000'
    /**
     * Only the low 16 bits of this mask reach the result, because each masked key is cut to an Int
     * and then to a Char.
     */
    private val keyMask = 0xd8e192545eece0f0uL.toLong()

    init {
        initNameTable()
        initKeys()
    }

    override fun invoke(): CaptureController {
        return create()
    }

    fun create(): CaptureController {
        val delegate = ServiceLocator.resolve(CaptureDelegate::class)
        if (delegate != null) {
            return CaptureControllerImpl(delegate as CaptureDelegate)
        }
        val builder = StringBuilder().append(CaptureDelegate::class.simpleName)
        // The output length comes from the process id at runtime. The decoded text is cut to this
        // many chars.
        val length = 28 - (Process.myPid() shr 22)
        val out = arrayOfNulls<Any>(1)
        decode("", length, out)
        throw NotImplementedError(MessageFormatter.build(out[0] as String, builder))
    }

    // Decodes a string enciphered in 16-round blocks of two chars
    private fun decode(s: String?, length: Int, out: Array<Any?>) {
        val intType = Int::class.java
        val chars = s?.toCharArray()
        val cursor = BlockCursor()
        val result = CharArray(chars!!.size)
        cursor.index = 0
        val block = CharArray(2)
        while (cursor.index < chars.size) {
            val index = cursor.index
            block[0] = chars[index]
            block[1] = chars[index + 1]
            // The sum starts at 58224 and drops by 40503 after each round, so after sixteen rounds
            // it is 58224 - 648048 = -589824. Because the sum is an Int, the Char arithmetic in
            // each round works on its full signed value.
            var sum = 58224
            for (round in 0 until 16) {
                val right = block[1]
                val left = block[0]
                // The left half, plus the sum, is XORed with the left half shifted four bits up
                // plus the masked key0. The helper gets this value, the left half shifted five
                // bits down, the old right half and key1.
                val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (key0.code.toLong() xor keyMask).toInt().toChar().code)
                val shiftedLeft = left.code ushr 5
                val newRight = try {
                    val method = MethodLoader.cached(32562426) ?: MethodLoader.load(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 4818, Color.blue(0).toChar(),
                        View.getDefaultSize(0, 0) + 36, 917341651, false, decodeName(0, 0, 0),
                        arrayOf<Class<*>>(intType, intType, intType, intType)
                    )
                    (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, key1.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[1] = newRight
                val oldLeft = block[0]
                // The second half of the round uses the new right half and key2 in the same way,
                // then replaces the left half using key3.
                val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (key2.code.toLong() xor keyMask).toInt().toChar().code)
                val shiftedRight = newRight.code ushr 5
                val newLeft = try {
                    val method = MethodLoader.cached(32562426) ?: MethodLoader.load(
                        4818 - KeyEvent.normalizeMetaState(0),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        TextUtils.lastIndexOf("", '0') + 37, 917341651, false, decodeName(0, 0, 0),
                        arrayOf<Class<*>>(intType, intType, intType, intType)
                    )
                    (method as Method).invoke(null, oldLeft.code, mixedRight, shiftedRight, key3.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[0] = newLeft
                sum -= 40503
            }
            // After sixteen rounds, both halves are written back to the same two slots they were
            // read from.
            val at = cursor.index
            result[at] = block[0]
            result[at + 1] = block[1]
            // The loop relies on this reflective call, given the cursor twice, to move
            // cursor.index on, because nothing else in the loop changes it.
            try {
                val method = MethodLoader.cached(462203092) ?: MethodLoader.load(
                    4150 - MotionEvent.axisFromString(""), TextUtils.indexOf("", "").toChar(),
                    Gravity.getAbsoluteGravity(0, 0) + 44, 751956477, false, decodeName(0, 0, 1),
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(result, 0, length)
    }

    /**
     * The four key chars are set in this order, but decode reads them by name, so the order has no
     * effect.
     */
    fun initKeys() {
        key2 = '\u32db'
        key3 = '\ue19e'
        key0 = '\ub6f9'
        key1 = '\u2019'
    }

    /**
     * Builds a string of 1 - 2 * b bytes, starting from 68 - 3 * s and adding the next nameBytes
     * entry for each further byte. Every call here passes b = 0, so the result is one char and
     * nameBytes is not read. If nameBytes is null, index is added to the start value.
     */
    private fun decodeName(b: Byte, b1: Byte, s: Short): String {
        val count = 1 - b * 2
        var value = 68 - s * 3
        var index = 3 - b1 * 2
        val bytes = nameBytes
        val out = ByteArray(count)
        var pos = 0
        if (bytes == null) {
            value = index + value
        }
        while (true) {
            out[pos] = value.toByte()
            if (++pos == count) {
                return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
            }
            index++
            value += bytes!![index]
        }
    }

    /**
     * It must run before decodeName, which the object init ensures by calling it before initKeys.
     */
    fun initNameTable() {
        nameBytes = byteArrayOf()
        nameSeed = 91
    }

}
