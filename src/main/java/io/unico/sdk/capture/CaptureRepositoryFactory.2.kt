/*
 * Wraps the CaptureDataSource from Injector in a CaptureRepositoryImpl. When no data source is
 * registered, it throws NotImplementedError with the data source's simple name plus a suffix from
 * decode. decode adds offset to each input character and passes the sum, together with charKey,
 * through a loaded two-argument step. It can then rotate the result left and reverse it. The steps
 * are static methods that invokeStep gets from ReflectionCache by id and loads on first use, and
 * it rethrows the cause of any failure they raise.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object CaptureRepositoryFactory : (() -> CaptureRepository) {

    // Data from which the names of the reflectively loaded decode steps are built
    private val methodNameData = byteArrayOf()

    /**
     * Every character is paired with this same value as the second argument of the per-character
     * step.
     */
    private val charKey = -1739470374

    /**
     * The primitive int class makes the loaded step match int parameters rather than Integer.
     */
    private val intClass = Int::class.javaPrimitiveType

    override fun invoke(): CaptureRepository {
        val repository = create()

        return repository
    }

    fun create(): CaptureRepository {
        val dataSource = Injector.resolve(CaptureDataSource::class)
        // Returns early when a data source exists; everything below runs only when none is
        // registered.
        dataSource?.let { return CaptureRepositoryImpl(it as CaptureDataSource) }

        val prefix = CaptureDataSource::class.simpleName
        val pointLength = PointF.length(0.0f, 0.0f)
        // The arguments become decode's offset, length and rotation, with reverse set, so text
        // must hold at least length characters.
        val suffix = decode(
            "",
            (ViewConfiguration.getScrollBarSize() shr 8) + 243,
            28 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
            13 - KeyEvent.getDeadChar(0, 0),
            true
        )
        throw NotImplementedError("$prefix$suffix")
    }

    // Decodes an encrypted string; each step runs through a reflectively loaded method
    private fun decode(text: String, offset: Int, length: Int, rotation: Int, reverse: Boolean): String {
        val source = text.toCharArray()
        // cursor is shared with the loaded steps. The loop body never advances position, so
        // progress depends on the step called with cursor after each character.
        val cursor = DecodeCursor()
        var result = CharArray(length)
        cursor.position = 0
        while (cursor.position < length) {
            val index = cursor.position
            cursor.current = source[index]
            // Adds offset to the character code; for example, offset 3 turns 'a' (97) into 'd'
            // (100). Converting to Char keeps only the low 16 bits.
            val shifted = (offset + cursor.current.code).toChar()
            result[index] = shifted
            // The step's result for the shifted code and charKey becomes the output character at
            // this position.
            result[index] = invokeStep(-249410985, {
                val maxVolume = AudioTrack.getMaxVolume()
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                ReflectionCache.load(
                    Color.green(0) + 3394,
                    (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                    45 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                    -964750466,
                    false,
                    methodName(0, 0, 0),
                    arrayOf(intClass, intClass)
                )
            }, shifted.code, charKey) as Char
            // This call runs after every character and is the only call in the loop that can move
            // cursor.position.
            invokeStep(-1029501799, {
                ReflectionCache.load(
                    5611 - View.MeasureSpec.getMode(0),
                    (53244 - AndroidCharacter.getMirror('0').code).toChar(),
                    41 - TextUtils.indexOf("", "", 0, 0),
                    -167881296,
                    false,
                    "",
                    arrayOf(Any::class.java, Any::class.java)
                )
            }, cursor, cursor)
        }
        if (rotation > 0) {
            // cursor.shift stores the rotation, and the result is rotated left. For length 4 and
            // rotation 1, "abcd" becomes "bcda".
            cursor.shift = rotation
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
            System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
        }
        if (reverse) {
            val reversed = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                reversed[index] = result[length - index - 1]
                // The reversal loop advances cursor through the same step id, so position again
                // moves only through this call.
                invokeStep(-1029501799, {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    ReflectionCache.load(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 5611,
                        (53196 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 40,
                        -167881296,
                        false,
                        "",
                        arrayOf(Any::class.java, Any::class.java)
                    )
                }, cursor, cursor)
            }
            result = reversed
        }
        return String(result)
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
     * Builds 4*lengthSeed + 1 bytes. The first byte is 121 - 4*valueSeed, and each later byte
     * subtracts the next methodNameData entry, starting from index 4 - 4*indexSeed. With all-zero
     * seeds, as called here, it returns a single byte of value 121.
     */
    private fun methodName(indexSeed: Int, lengthSeed: Int, valueSeed: Int): String {
        val data = methodNameData
        val last = lengthSeed * 4
        var value = 121 - valueSeed * 4
        var index = 4 - indexSeed * 4
        val bytes = ByteArray(last + 1)
        var position = -1
        while (true) {
            position++
            bytes[position] = value.toByte()
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            val step = data[index]
            index++
            value += -step
        }
    }
}
