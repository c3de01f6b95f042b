/*
 * Supplies LivenessCheck objects wrapping the CaptureSession from ServiceLocator, or throws
 * NotImplementedError with the class name followed by text from decrypt. decrypt takes its input
 * two chars at a time and runs 16 rounds on each pair. Each round rewrites the right char and then
 * the left char through a helper from ReflectionCache. The helper is fed shift and sum terms built
 * from four key chars and a per-round delta. A second helper advances the shared PairCipherState
 * position after each pair, and the output is cut to the requested length.
 */
package io.unico.sdk.capture

import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.NotImplementedError

internal object LivenessCheckFactory : () -> LivenessCheck {

    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * The shift keys are XORed with a fixed constant and cut to 16 bits before being added to the
     * shifted half. The mix keys go to the helper as they are.
     */
    private var secondShiftKey = '\u0000'
    private var secondMixKey = '\u0000'
    private var firstShiftKey = '\u0000'
    private var firstMixKey = '\u0000'

    // Counters driving the obfuscated branch selection.
    private var decryptCounterA = 0
    private var decryptCounterB = 0
    private var invokeCounterA = 0
    private var invokeCounterB = 0

    init {
        initNameData()
        decryptCounterA = 0
        decryptCounterB = 1
        invokeCounterA = 0
        invokeCounterB = 1
        initKeys()
        // invokeCounterA is 0 after the reset, so counter is 93, which is odd; the throw below is
        // not reached and invokeCounterB becomes 93.
        val counter = invokeCounterA + 93
        invokeCounterB = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
    }

    fun initKeys() {
        secondShiftKey = '\u2a8b'
        secondMixKey = '\u1d0e'
        firstShiftKey = '\udf07'
        firstMixKey = '\u35bc'
    }

    fun initNameData() {
        nameBytes = byteArrayOf()
        nameSeed = 111
    }

    override fun invoke(): LivenessCheck {
        // The counter writes around create do not affect the returned LivenessCheck.
        invokeCounterB = (invokeCounterA + 107) % 128
        val check = create()
        invokeCounterB = (invokeCounterA + 75) % 128
        return check
    }

    fun create(): LivenessCheck {
        return ServiceLocator
            .resolve(CaptureSession::class)
            ?.let { LivenessCheck(it as CaptureSession) }
            ?: run {
                val message = StringBuilder().append(CaptureSession::class.simpleName)
                val length = 28 - (ViewConfiguration.getScrollBarSize() shr 8)
                val decrypted = arrayOfNulls<Any>(1)
                decrypt("", length, decrypted)
                throw NotImplementedError(message.append(decrypted[0] as String).toString())
            }
    }

    // Decodes an obfuscated string into result[0] in 16-round pairs; each round runs through a reflectively resolved helper.
    private fun decrypt(encrypted: String?, length: Int, result: Array<Any?>) {
        val chars: CharArray?
        if (encrypted != null) {
            // On the first call decryptCounterA is 0, so counter is 101, which is odd, and the
            // input is converted by the else-path assignment below.
            val counter = decryptCounterA + 101
            decryptCounterB = counter % 128
            if (counter % 2 == 0) {
                encrypted.toCharArray()
                throw NullPointerException()
            }
            chars = encrypted.toCharArray()
        } else {
            chars = null
        }
        val state = PairCipherState()
        // chars is null only when encrypted is null, and the !! requires a non-null input.
        val input = chars!!
        val output = CharArray(input.size)
        state.position = 0
        val pair = CharArray(2)
        decryptCounterA = (decryptCounterB + 23) % 128
        while (true) {
            val position = state.position
            if (position >= input.size) {
                break
            }
            // decryptCounterB does not change inside this loop. On the first call it is 101, so
            // counter is 190, which is even, and every pair is read from position and position +
            // 1.
            val counter = decryptCounterB + 89
            decryptCounterA = counter % 128
            // delta starts at 58224 and drops by 40503 each round. That gives 17721 in round two
            // and -22782 in round three, in plain Int arithmetic.
            var delta = 58224
            if (counter % 2 != 0) {
                pair[1] = input[position]
                pair[0] = input[position shl 1]
            } else {
                pair[0] = input[position]
                pair[1] = input[position + 1]
            }
            var round = 0
            while (round < 16) {
                val right = pair[1]
                val left = pair[0]
                // Sum term for the right-hand update: left plus delta, XORed with left shifted up
                // by 4 plus the 16-bit shift key. The helper also receives left shifted down by 5
                // and the first mix key.
                val leftSum = (left.code + delta) xor ((left.code shl 4) +
                        (firstShiftKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                val leftShifted = left.code ushr 5
                val leftMixKey = firstMixKey
                val newRight = try {
                    var method = ReflectionCache.find(32562426)
                    if (method == null) {
                        method = ReflectionCache.load(
                            4818 - (ViewConfiguration.getTapTimeout() shr 16),
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                            View.MeasureSpec.getMode(0) + 36,
                            917341651, false, decodeName(0, 0, 1),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, right.code, leftSum, leftShifted, leftMixKey.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The updated right char is used right away to build the terms for the left-hand
                // update in the same round.
                pair[1] = newRight
                val currentLeft = pair[0]
                val rightSum = (newRight.code + delta) xor ((newRight.code shl 4) +
                        (secondShiftKey.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                val rightShifted = newRight.code ushr 5
                val rightMixKey = secondMixKey
                val newLeft = try {
                    var method = ReflectionCache.find(32562426)
                    if (method == null) {
                        method = ReflectionCache.load(
                            4818 - View.getDefaultSize(0, 0),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            TextUtils.lastIndexOf("", '0') + 37,
                            917341651, false, decodeName(0, 0, 1),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, currentLeft.code, rightSum, rightShifted, rightMixKey.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[0] = newLeft
                delta -= 40503
                round++
            }
            val target = state.position
            // Pairs are written at position and position + 1, so the helper below must step
            // state.position by two to keep the pairs from overlapping. Reading input[position +
            // 1] also needs an even input length.
            output[target] = pair[0]
            output[target + 1] = pair[1]
            try {
                var method = ReflectionCache.find(462203092)
                if (method == null) {
                    method = ReflectionCache.load(
                        4150 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                        KeyEvent.getDeadChar(0, 0).toChar(),
                        Process.getElapsedCpuTime().compareTo(0L) + 43,
                        751956477, false, decodeName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars become the result; anything beyond them is dropped.
        val decoded = String(output, 0, length)
        decryptCounterB = (decryptCounterA + 1) % 128
        result[0] = decoded
    }

    /**
     * Builds an ISO-8859-1 string of 1 - 2 * second bytes, starting from third * 3 + 65 and adding
     * successive nameBytes entries from index first * 3 + 4. All calls pass second = 0, so one
     * byte is written and nameBytes is not read.
     */
    private fun decodeName(first: Int, second: Byte, third: Short): String {
        var position = first * 3 + 4
        val doubled = second * 2
        var value = third * 3 + 65
        val bytes = nameBytes
        val out = ByteArray(1 - doubled)
        val last = 0 - doubled
        var index = -1
        if (bytes == null) {
            position++
            value += last
        }
        while (true) {
            index++
            out[index] = value.toByte()
            if (index == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            val b = bytes!![position]
            position++
            value += b
        }
    }

}
