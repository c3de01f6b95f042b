/*
 * Supplies LensSession objects wrapping the CaptureSession from ServiceLocator, or throws
 * NotImplementedError whose message is the class name plus text from decrypt. decrypt passes every
 * roundKeys entry through a helper from ReflectionCache to build a key schedule. It then reads the
 * input Ints two at a time as one block split into left and right 32-bit halves. Each block runs
 * 16 rounds in the shared BlockCipherState using roundFunction and a second helper. After a final
 * swap and XOR with two more schedule entries, the block is written to a char array that is cut to
 * length.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.NotImplementedError

internal object LensSessionFactory : () -> LensSession {

    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * Source for the key schedule in decrypt; each entry is mapped through a helper before use.
     */
    private var roundKeys: IntArray? = null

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
        initRoundKeys()
        // invokeCounterB is 1 after the reset, so counter is 18 and invokeCounterA becomes 18; the
        // even value leaves the branch below untaken.
        val counter = invokeCounterB + 17
        invokeCounterA = counter % 128
        if (counter % 2 != 0) {
            54 / 0
        }
    }

    fun initRoundKeys() {
        roundKeys = intArrayOf()
    }

    fun initNameData() {
        nameBytes = byteArrayOf()
        nameSeed = 8
    }

    override fun invoke(): LensSession {
        // invokeCounterA is written only in init and stays 18, so counter is 71, which is odd, and
        // the final create() return is the path taken.
        val counter = invokeCounterA + 53
        invokeCounterB = counter % 128
        if (counter % 2 == 0) {
            create()
            throw NullPointerException()
        }
        return create()
    }

    fun create(): LensSession {
        return ServiceLocator
            .resolve(CaptureSession::class)
            ?.let { LensSession(it as CaptureSession) }
            ?: run {
                val message = StringBuilder().append(CaptureSession::class.simpleName)
                val decrypted = arrayOfNulls<Any>(1)
                decrypt(intArrayOf(), 27 - KeyEvent.getModifierMetaStateMask().toByte(), decrypted)
                throw NotImplementedError(message.append(decrypted[0] as String).toString())
            }
    }

    // Decodes an obfuscated string into result[0]; each step runs through a reflectively resolved helper.
    private fun decrypt(data: IntArray, length: Int, result: Array<Any?>) {
        val state = BlockCipherState()
        val block = CharArray(4)
        val output = CharArray(data.size * 2)
        // This first mapped copy of roundKeys is used only for its size. The schedule is filled
        // from a second, separately mapped copy.
        var keys = roundKeys
        if (keys != null) {
            val mapped = IntArray(keys.size)
            for (index in keys.indices) {
                mapped[index] = try {
                    var method = ReflectionCache.find(-1922917214)
                    if (method == null) {
                        method = ReflectionCache.load(
                            3319 - Color.blue(0),
                            (51888 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 75,
                            -1170225781, false, decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, keys[index]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            keys = mapped
        }
        val keyCount = keys!!.size
        val schedule = IntArray(keyCount)
        var source = roundKeys
        if (source != null) {
            decryptCounterA = (decryptCounterB + 95) % 128
            val mapped = IntArray(source.size)
            var index = 0
            while (index < source.size) {
                mapped[index] = try {
                    var method = ReflectionCache.find(-1922917214)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = ReflectionCache.load(
                            3320 - zoomControlsTimeout.compareTo(0L),
                            (Color.red(0) + 51888).toChar(),
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 74,
                            -1170225781, false, decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, source[index]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                index++
                decryptCounterB = (decryptCounterA + 79) % 128
            }
            source = mapped
        }
        // Copies keyCount entries of the second mapped array. keyCount came from the first copy,
        // which has the same size as roundKeys.
        System.arraycopy(source, 0, schedule, 0, keyCount)
        state.index = 0
        // The loop ends only when the helper at the end of each block moves state.index to
        // data.size or beyond.
        while (state.index < data.size) {
            decryptCounterA = (decryptCounterB + 117) % 128
            var position = state.index
            val word = data[position]
            // Each Int is split into its high and low 16 bits by the shift and the Char
            // truncation, and the halves are rebuilt from them. For word 0x12345678, block[0] is
            // 0x1234, block[1] is 0x5678 and state.left becomes 0x12345678 again.
            block[0] = (word shr 16).toChar()
            block[1] = word.toChar()
            block[2] = (data[position + 1] shr 16).toChar()
            position++
            block[3] = data[position].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // The schedule is permuted in place before the rounds and again after them, so each
            // block sees the arrangement left by the one before.
            BlockCipherState.permuteKeys(schedule)
            var round = 0
            while (round < 16) {
                val counter = decryptCounterB + 103
                decryptCounterA = counter % 128
                if (counter % 2 != 0) {
                    state.left = state.left xor schedule[round]
                    val mixed = BlockCipherState.roundFunction(state.left)
                    val next = try {
                        var method = ReflectionCache.find(-1167101957)
                        if (method == null) {
                            val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            method = ReflectionCache.load(
                                (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) + 5503,
                                (zoomControlsTimeout.compareTo(0L) + 55072).toChar(),
                                54 - TextUtils.lastIndexOf("", '0'), -1926089006, false, "",
                                arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                    round += 119
                    continue
                }
                // Each round XORs the left half with schedule[round] and passes it through
                // roundFunction. The helper combines that value with the state into the new right
                // half, and the old right half moves to the left.
                state.left = state.left xor schedule[round]
                val mixed = BlockCipherState.roundFunction(state.left)
                val next = try {
                    var method = ReflectionCache.find(-1167101957)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = ReflectionCache.load(
                            5503 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (55073 - Color.red(0)).toChar(),
                            55 - ExpandableListView.getPackedPositionGroup(0L), -1926089006, false, "",
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, mixed, state, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = next
                round++
            }
            // The halves are swapped back after the rounds. Then right is XORed with schedule[16]
            // and left with schedule[17], so the schedule needs at least 18 entries.
            val left = state.left
            state.left = state.right
            val swapped = state.left
            state.right = left
            val newRight = left xor schedule[16]
            state.right = newRight
            val newLeft = swapped xor schedule[17]
            state.left = newLeft
            // ushr splits each half into unsigned high and low 16-bit chars for output.
            block[0] = (newLeft ushr 16).toChar()
            block[1] = newLeft.toChar()
            block[2] = (newRight ushr 16).toChar()
            block[3] = newRight.toChar()
            BlockCipherState.permuteKeys(schedule)
            val offset = state.index
            // A block at state.index fills output slots index * 2 through index * 2 + 3. With
            // output sized data.size * 2, these stay in bounds only while state.index is at most
            // data.size - 2.
            output[offset * 2] = block[0]
            output[offset * 2 + 1] = block[1]
            output[offset * 2 + 2] = block[2]
            output[offset * 2 + 3] = block[3]
            // This helper receives the state twice and is the only step in the outer loop that can
            // move state.index forward.
            try {
                var method = ReflectionCache.find(825523840)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = ReflectionCache.load(
                        2261 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        (26354 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                        threadTime.compareTo(-1L) + 35,
                        107554729, false, decodeName(0, 1, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars become the result.
        result[0] = String(output, 0, length)
    }

    /**
     * Builds an ISO-8859-1 string of 1 - 3 * third bytes, starting from second * 7 + 102 and
     * subtracting successive nameBytes entries from index first * 3 + 4. Both calls pass third =
     * 0, so one byte is written and nameBytes is not read.
     */
    private fun decodeName(first: Short, second: Short, third: Int): String {
        val bytes = nameBytes
        val count = third * 3
        var value = second * 7 + 102
        var position = first * 3 + 4
        val out = ByteArray(1 - count)
        val last = 0 - count
        var index = -1
        if (bytes == null) {
            var next = position
            next++
            value = -position + last
            position = next
            index = -1
        }
        while (true) {
            index++
            out[index] = value.toByte()
            if (index == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            val b = bytes!![position]
            position++
            value = -b + value
        }
    }

}
