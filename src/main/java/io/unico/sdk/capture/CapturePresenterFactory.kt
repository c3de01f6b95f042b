/*
 * Builds a DefaultCapturePresenter from four dependencies taken from Injector, and throws
 * NotImplementedError when any of them is missing. The error text is the missing type's simple
 * name followed by a suffix from decode. decode maps a character table through a loaded
 * one-argument step, takes a slice of it, and chains each character to the one before it through
 * one of two loaded steps. It can then rotate the result, reverse it and subtract a shift. Each
 * step is a static Method that invokeStep gets from ReflectionCache by id and loads on first use,
 * under a name that methodName builds from methodNameData.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object CapturePresenterFactory : (() -> CapturePresenter) {

    // Data from which the names of the reflectively loaded decode steps are built
    private val methodNameData = byteArrayOf()

    /**
     * Only the low two bits of this value are used: 253 and 3 gives 1, which is the seed for the
     * name of the second chaining step.
     */
    private const val METHOD_NAME_FLAG = 253

    private val cipherTable = charArrayOf()

    /**
     * The primitive int class goes into the parameter-type arrays, so the loaded steps are matched
     * with int parameters rather than Integer.
     */
    private val intClass = Int::class.javaPrimitiveType

    override fun invoke(): CapturePresenter {
        val presenter = create()

        return presenter
    }

    fun create(): CapturePresenter {
        // The dependencies are resolved in order, and the first null one stops construction, so
        // the ones after it are never resolved.
        val useCase = (Injector.resolve(CaptureUseCase::class)
            ?: throw NotImplementedError("${CaptureUseCase::class.simpleName}${decode(intArrayOf(), false, "")}")) as CaptureUseCase
        val service = (Injector.resolve(CaptureService::class)
            ?: throw NotImplementedError("${CaptureService::class.simpleName}${decode(intArrayOf(), false, "")}")) as CaptureService
        val session = (Injector.resolve(CaptureSession::class)
            ?: throw NotImplementedError("${CaptureSession::class.simpleName}${decode(intArrayOf(), false, "")}")) as CaptureSession
        val environment = (Injector.resolve(CaptureEnvironment::class)
            ?: throw NotImplementedError("${CaptureEnvironment::class.simpleName}${decode(intArrayOf(), false, "")}")) as CaptureEnvironment
        val presenter = DefaultCapturePresenter(useCase, service, session, environment)

        return presenter
    }

    // Decodes an encrypted string; table lookups and chaining run through reflectively loaded methods
    private fun decode(data: IntArray, reverse: Boolean, text: String): String {
        val bytes = (text as java.lang.String).getBytes("")
        val index = DecodeIndex()
        // data holds four parameters in fixed order: the start offset into the mapped table, the
        // output length, a subtracted shift and a rotation amount.
        val offset = data[0]
        val length = data[1]
        val shift = data[2]
        val rotation = data[3]

        val table = cipherTable
        // Every table character goes through the same one-argument step, so mappedTable has the
        // same size as cipherTable.
        val mappedTable = CharArray(table.size)
        for (k in table.indices) {
            mappedTable[k] = invokeStep(432053339, {
                ReflectionCache.load(
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 1953,
                    (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                    38 - ExpandableListView.getPackedPositionType(0L),
                    782091634,
                    false,
                    methodName(0, 0, 0),
                    arrayOf(intClass)
                )
            }, table[k].code) as Char
        }

        var result = CharArray(length)
        // Copies length characters starting at offset, so offset plus length must stay within the
        // mapped table.
        System.arraycopy(mappedTable, offset, result, 0, length)

        val chained = CharArray(length)
        // The loop body never advances position itself. Only the step called with index at the end
        // of each pass can move it, so the loop needs that call in order to progress.
        index.position = 0
        // previous starts at code zero, so the first character is chained against zero. After that
        // it holds the previous output character, not the previous input character.
        var previous = '\u0000'
        while (index.position < length) {
            val k = index.position
            val current = result[k]
            // The byte of text at the same position picks the chaining step: a value of 1 uses the
            // first step, and any other value uses the second.
            if (bytes[k].toInt() == 1) {
                chained[k] = invokeStep(1683182008, {
                    ReflectionCache.load(
                        3593 - View.resolveSizeAndState(0, 0, 0),
                        Color.blue(0).toChar(),
                        55 - TextUtils.indexOf("", "", 0),
                        1393428625,
                        false,
                        methodName(methodNameData[1].toInt(), 0, 0),
                        arrayOf(intClass, intClass)
                    )
                }, current.code, previous.code) as Char
            } else {
                chained[k] = invokeStep(1834798806, {
                    val seed = METHOD_NAME_FLAG and 3
                    ReflectionCache.load(
                        TextUtils.indexOf("", '0', 0, 0) + 2262,
                        (KeyEvent.getModifierMetaStateMask().toByte() + 26355).toChar(),
                        84 - AndroidCharacter.getMirror('0').code,
                        1510053887,
                        false,
                        methodName(seed, seed - 1, seed - 1),
                        arrayOf(intClass, intClass)
                    )
                }, current.code, previous.code) as Char
            }
            previous = chained[index.position]
            invokeStep(-889310967, {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                ReflectionCache.load(
                    3846 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                    (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                    57 - Gravity.getAbsoluteGravity(0, 0),
                    -39622624,
                    false,
                    methodName((methodNameData[3] + 1).toByte().toInt(), 0, 0),
                    arrayOf(Any::class.java, Any::class.java)
                )
            }, index, index)
        }
        result = chained

        // Rotates left by rotation. For length 5 and rotation 2, "abcde" becomes "cdeab":
        // copy[0..1] lands at positions 3..4 and copy[2..4] at positions 0..2. rotation must not
        // exceed length.
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, result, split, rotation)
            System.arraycopy(copy, rotation, result, 0, split)
        }
        // Reversal runs after rotation, so position 0 receives the last character of the rotated
        // array.
        if (reverse) {
            val reversed = CharArray(length)
            index.position = 0
            while (index.position < length) {
                val k = index.position
                reversed[k] = result[length - k - 1]
                index.position = k + 1
            }
            result = reversed
        }
        // Subtracts shift from every character code as the last step; for example, shift 3 turns
        // 'd' into 'a'.
        if (shift > 0) {
            index.position = 0
            while (index.position < length) {
                val k = index.position
                result[k] = result[k] - shift
                index.position = k + 1
            }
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
            // Rethrowing the cause replaces an InvocationTargetException from Method.invoke with
            // the exception the step itself raised. Exceptions that have no cause are rethrown
            // unchanged.
            throw e.cause ?: e
        }

    private fun methodName(valueSeed: Int, indexSeed: Int, lengthSeed: Int): String {
        // Builds 1 - 4*lengthSeed bytes. The first byte is valueSeed + 66, and each later byte
        // adds the next methodNameData entry, starting from index 4 - 2*indexSeed. The call
        // methodName(1, 0, 0) yields a single byte of value 67, and all-zero seeds yield a single
        // byte of value 66.
        val size = 1 - lengthSeed * 4
        val data = methodNameData
        var index = 3 - indexSeed * 2
        var value = valueSeed + 66
        val bytes = ByteArray(size)
        var position = 0
        while (true) {
            index++
            val next = position + 1
            bytes[position] = value.toByte()
            if (next == size) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value += data[index]
            position = next
        }
    }

}
