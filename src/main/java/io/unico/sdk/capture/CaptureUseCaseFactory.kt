/*
 * Wraps the CaptureRepository from Injector in a CaptureUseCase. When none is registered, it
 * throws NotImplementedError with the repository's simple name plus a suffix from decode. decode
 * builds a key schedule by passing each roundKeys entry through a loaded one-argument step. It
 * then treats each pair of int words in data as left and right halves, and a loaded step computes
 * each round's new right half from the state. A shared FeistelState carries the halves and the
 * block index between decode and the loaded steps. The decoded characters are cut to the requested
 * length.
 */
package io.unico.sdk.capture

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object CaptureUseCaseFactory : (() -> CaptureUseCase) {

    // Data from which the names of the reflectively loaded decode steps are built
    private val methodNameData = byteArrayOf()

    /**
     * Only the low three bits of this value are used: 113 and 7 gives 1, which is the seed for the
     * name of the key step.
     */
    private const val METHOD_NAME_FLAG = 113

    /**
     * These entries are the source of the key schedule, which has the same length. The schedule is
     * read at indices 0 through 17, so at least 18 keys are needed.
     */
    private val roundKeys = intArrayOf()

    private val intClass = Int::class.javaPrimitiveType

    override fun invoke(): CaptureUseCase {
        val useCase = create()

        return useCase
    }

    fun create(): CaptureUseCase {
        val repository = Injector.resolve(CaptureRepository::class)
        repository?.let { return CaptureUseCase(it as CaptureRepository) }

        val prefix = CaptureRepository::class.simpleName
        // The second argument is the number of decoded characters kept in the message suffix.
        val suffix = decode(intArrayOf(), (ViewConfiguration.getTapTimeout() shr 16) + 28)
        throw NotImplementedError("$prefix$suffix")
    }

    // Decodes an encrypted string with a 16-round Feistel network whose steps are loaded reflectively
    private fun decode(data: IntArray, length: Int): String {
        val state = FeistelState()
        val block = CharArray(4)
        // Each int word yields two chars. A block reads data[index] and data[index + 1] and writes
        // result[2*index] through result[2*index + 3].
        val result = CharArray(data.size * 2)
        val seed = METHOD_NAME_FLAG and 7

        val firstKeys = roundKeys
        val checkedKeys = IntArray(firstKeys.size)
        for (k in firstKeys.indices) {
            checkedKeys[k] = invokeStep(-1922917214, {
                ReflectionCache.load(
                    3319 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    (51888 - View.getDefaultSize(0, 0)).toChar(),
                    75 - Drawable.resolveOpacity(0, 0),
                    -1170225781,
                    false,
                    methodName(seed, seed - 1, seed - 1),
                    arrayOf(intClass)
                )
            }, firstKeys[k]) as Int
        }
        val keyCount = checkedKeys.size
        val schedule = IntArray(keyCount)

        val sourceKeys = roundKeys
        val decodedKeys = IntArray(sourceKeys.size)
        for (k in sourceKeys.indices) {
            decodedKeys[k] = invokeStep(-1922917214, {
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                ReflectionCache.load(
                    TextUtils.lastIndexOf("", '0', 0, 0) + 3320,
                    (51888 - View.resolveSize(0, 0)).toChar(),
                    (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 76,
                    -1170225781,
                    false,
                    methodName(seed, seed - 1, seed - 1),
                    arrayOf(intClass)
                )
            }, sourceKeys[k]) as Int
        }
        // The schedule used by every round holds each roundKeys entry after it has passed through
        // the loaded step.
        System.arraycopy(decodedKeys, 0, schedule, 0, keyCount)

        state.index = 0
        while (state.index < data.size) {
            val index = state.index
            val word = data[index]
            // Splits the two words into four 16-bit chars: shr 16 gives each high half, and toChar
            // truncation gives each low half. For example, 0x00410042 becomes 0x0041 and 0x0042.
            block[0] = (word shr 16).toChar()
            block[1] = word.toChar()
            block[2] = (data[index + 1] shr 16).toChar()
            block[3] = data[index + 1].toChar()
            // Recombining a high char shifted left 16 with its low char rebuilds the original word
            // exactly, because each char is at most 0xFFFF.
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // prepareKeys receives the schedule before the rounds and again after each block's
            // output is formed, so any change it makes carries into the next block.
            FeistelState.prepareKeys(schedule)
            var round = 0
            while (round < 16) {
                // In each round, left is XORed with that round's key and mixed, and the loaded
                // step returns the new right half. The old right half then becomes left.
                state.left = state.left xor schedule[round]
                val mixed = FeistelState.mix(state.left)
                val next = invokeStep(-1167101957, {
                    val pidPart = (Process.myPid() shr 22) + 5503
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    ReflectionCache.load(
                        pidPart,
                        (55074 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 55,
                        -1926089006,
                        false,
                        "",
                        arrayOf(Any::class.java, intClass, Any::class.java, Any::class.java)
                    )
                }, state, mixed, state, state) as Int
                state.left = state.right
                state.right = next
                round++
            }
            // After round 16 the halves are swapped back. The new right is the old left XOR
            // schedule[16], and the new left is the old right XOR schedule[17].
            val left = state.left
            val swapped = state.right
            state.left = swapped
            state.right = left
            val right = left xor schedule[16]
            state.right = right
            val newLeft = swapped xor schedule[17]
            state.left = newLeft
            // ushr takes the top half without sign extension, and toChar keeps the low 16 bits.
            block[0] = (newLeft ushr 16).toChar()
            block[1] = newLeft.toChar()
            block[2] = (right ushr 16).toChar()
            block[3] = right.toChar()
            FeistelState.prepareKeys(schedule)
            val blockIndex = state.index
            result[blockIndex * 2] = block[0]
            result[blockIndex * 2 + 1] = block[1]
            result[blockIndex * 2 + 2] = block[2]
            result[blockIndex * 2 + 3] = block[3]
            // This call runs once per block with state and is the only one that can advance
            // state.index, which the loop needs in order to finish.
            invokeStep(825523840, {
                val maxVolume = AudioTrack.getMaxVolume()
                ReflectionCache.load(
                    2260 - TextUtils.lastIndexOf("", '0', 0),
                    (26355 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                    35 - Process.getGidForName(""),
                    107554729,
                    false,
                    methodName(0, 0, 0),
                    arrayOf(Any::class.java, Any::class.java)
                )
            }, state, state)
        }
        // Keeps only the first length chars, so length must not exceed twice the number of words.
        return String(result, 0, length)
    }

    // Runs a cached step, loading it on first use; reflection wrappers are replaced by their cause
    private fun invokeStep(id: Int, load: () -> Any?, vararg args: Any?): Any? =
        try {
            // The load lambda runs only when ReflectionCache.find returns null for this id.
            val method = ReflectionCache.find(id) ?: load()
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Rethrowing the cause replaces an InvocationTargetException with the step's own
            // exception. Exceptions without a cause are rethrown unchanged.
            throw e.cause ?: e
        }

    /**
     * Builds 2*lengthSeed + 1 bytes. The first byte is 109 - 7*valueSeed, and each later byte
     * subtracts methodNameData entries starting from index 4 - 4*indexSeed. The call methodName(1,
     * 0, 0) yields a single byte of value 102, and all-zero seeds yield a single byte of value
     * 109.
     */
    private fun methodName(valueSeed: Int, indexSeed: Int, lengthSeed: Int): String {
        val data = methodNameData
        var index = 3 - indexSeed * 4
        var value = 109 - valueSeed * 7
        val last = lengthSeed * 2
        val bytes = ByteArray(last + 1)
        var position = -1
        while (true) {
            position++
            bytes[position] = value.toByte()
            index++
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value += -data[index]
        }
    }

}
