/*
 * Supplies a ProvidedComponent when the object is invoked as a function. create asks
 * ServiceLocator for a ComponentDependency and wraps it; when none is found it throws
 * NotImplementedError whose message is the class's simple name plus text decoded by decryptString.
 * decryptString works through its data one char at a time, calling four reflectively loaded
 * helpers per char that share one CipherState. buildName builds the names passed to loadMethod
 * from keyBytes. The init block must run initKeyBytes and initSeeds before any of this, because
 * buildName reads keyBytes and the final XOR in decryptString reads the seed fields.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Implements a no-argument function type, so callers get a component with a plain call; invoke and
 * create both return ProvidedComponent.
 */
internal object AssistContentProvider : () -> ProvidedComponent {

    /**
     * Source bytes for buildName, set to an empty array in initKeyBytes; a name of length 1 never
     * indexes it.
     */
    private var keyBytes: ByteArray? = null
    /**
     * keyLong, seedInt and seedChar are assigned only in initSeeds; each is XORed with the same
     * mask in decryptString's output step.
     */
    private var keyLong = 0L

    private var seedInt = 0

    private var seedChar = '\u0000'
    private var keySeed = 0
    /**
     * Each update to these counters takes a sum modulo 128, keeping them in 0..127; stateIndexB
     * and stateIndexC are never reassigned after init, so every parity check below gives the same
     * result on each call.
     */
    private var stateIndexA = 0
    private var stateIndexB = 1
    private var stateIndexC = 0
    private var stateIndexD = 1

    init {
        initKeyBytes()
        stateIndexA = 0
        stateIndexB = 1
        stateIndexC = 0
        stateIndexD = 1
        initSeeds()
        // stateIndexC is 0, so 87 % 2 is 1 and the throw below is not reached.
        stateIndexD = (stateIndexC + 87) % 128
        if ((stateIndexC + 87) % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keySeed = 199
    }

    private fun initSeeds() {
        keyLong = 6905210535238000237L
        seedInt = 2082823789
        seedChar = '\u0200'
    }

    // Decodes [data] with the key and table chars, using reflectively loaded helpers; the result goes to output[0].
    private fun decryptString(data: String?, key: String?, keyMask: Char, tableShift: Int, table: String?, output: Array<Any?>) {
        stateIndexA = (stateIndexB + 13) % 128
        val value1Char: CharArray?
        if (table != null) {
            stateIndexA = (stateIndexB + 21) % 128
            // With stateIndexB at 1, 22 is even, so the else branch copies the table.
            if ((stateIndexB + 21) % 2 != 0) {
                value1Char = table.toCharArray()
                val trap = 48 / 0
            } else {
                value1Char = table.toCharArray()
            }
        } else {
            value1Char = null
        }
        val value0Char = key?.toCharArray()
        val value2Char: CharArray?
        if (data != null) {
            stateIndexA = (stateIndexB + 73) % 128
            // 1 + 73 = 74 is even, so the data is copied in the else branch.
            if ((stateIndexB + 73) % 2 != 0) {
                data.toCharArray()
                throw NullPointerException()
            } else {
                value2Char = data.toCharArray()
            }
        } else {
            value2Char = null
        }
        val cipherState = CipherState()
        // A null key or table fails here on the non-null assertion; the copies are working arrays
        // that the loop overwrites.
        val keyChars = CharArray(value0Char!!.size)
        val tableChars = CharArray(value1Char!!.size)
        System.arraycopy(value0Char, 0, keyChars, 0, keyChars.size)
        System.arraycopy(value1Char, 0, tableChars, 0, tableChars.size)
        // Only the first key char and the third table char are adjusted, so the table needs at
        // least three chars.
        keyChars[0] = (keyChars[0].code xor keyMask.code).toChar()
        tableChars[2] = (tableChars[2].code + tableShift.toChar().code).toChar()
        val result = CharArray(value2Char!!.size)
        val mask = 0x5fd43c657c255e6dL
        val intClass: Class<Int> = Int::class.javaPrimitiveType!!

        cipherState.index = 0
        // Writes one output char per data char; empty data gives an empty string.
        while (cipherState.index < result.size) {
            try {
                // A null from findCached leads to loadMethod, which gets a name from buildName and
                // the parameter types the helper is called with.
                var readIndexMethod = MethodCache.findCached(1350754391)
                if (readIndexMethod == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    readIndexMethod = MethodCache.loadMethod(
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 3952,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        (ViewConfiguration.getTouchSlop() shr 8) + 42,
                        1742715262,
                        false,
                        buildName(0, 0, 1),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                // Method.invoke with a null receiver calls a static method; the returned index is
                // used into tableChars.
                val readIndex = (readIndexMethod as Method).invoke(null, cipherState) as Int

                var writeIndexMethod = MethodCache.findCached(-310638235)
                if (writeIndexMethod == null) {
                    writeIndexMethod = MethodCache.loadMethod(
                        3902 - TextUtils.indexOf("", '0', 0, 0),
                        View.getDefaultSize(0, 0).toChar(),
                        49 - (android.os.Process.myPid() shr 22),
                        -635350964,
                        false,
                        buildName(0, 0, 3),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                val writeIndex = (writeIndexMethod as Method).invoke(null, cipherState) as Int

                // index % 4 needs at least four key chars; for example, index 5 reads keyChars[1].
                val keyValue = keyChars[cipherState.index % 4].code * 32718
                val tableValue = tableChars[readIndex]
                var updateMethod = MethodCache.findCached(468741255)
                if (updateMethod == null) {
                    updateMethod = MethodCache.loadMethod(
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 3164,
                        (25757 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                        ExpandableListView.getPackedPositionChild(0L) + 103,
                        749548974,
                        false,
                        buildName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, intClass, intClass)
                    )
                }
                (updateMethod as Method).invoke(null, cipherState, keyValue, tableValue.code)

                val mixKey = keyChars[writeIndex].code * 32718
                val mixTable = tableChars[readIndex]
                var mixMethod = MethodCache.findCached(-894969560)
                if (mixMethod == null) {
                    mixMethod = MethodCache.loadMethod(
                        3846 - Color.alpha(0),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        57 - ExpandableListView.getPackedPositionGroup(0L),
                        -33914879,
                        false,
                        buildName(0, 0, 2),
                        arrayOf<Class<*>>(intClass, intClass)
                    )
                }
                val mixed = (mixMethod as Method).invoke(null, mixKey, mixTable.code) as Char

                // Written back so that later iterations read the updated key and table state.
                tableChars[writeIndex] = mixed
                keyChars[writeIndex] = cipherState.current
                val current = keyChars[writeIndex]
                val index = cipherState.index
                // Takes the low 16 bits of the XOR of the data char, the current key char and
                // three values derived from keyLong, seedInt and seedChar under mask.
                result[index] = (
                    (current.code xor value2Char[index].code).toLong() xor
                        (keyLong xor mask) xor
                        (seedInt.toLong() xor mask).toInt().toLong() xor
                        (seedChar.code.toLong() xor mask).toInt().toChar().code.toLong()
                    ).toInt().toChar()
                cipherState.index = index + 1
            } catch (t: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException;
                // rethrowing the cause surfaces the original error.
                throw t.cause ?: t
            }
        }
        // output acts as an out-parameter, and the caller passes an array of size 1.
        output[0] = String(result)
    }

    override fun invoke(): ProvidedComponent {
        // stateIndexC is 0, so 53 is odd and the branch is skipped; create runs once.
        stateIndexD = (stateIndexC + 53) % 128
        if ((stateIndexC + 53) % 2 == 0) {
            create()
            throw NullPointerException()
        }
        return create()
    }

    fun create(): ProvidedComponent {
        val result = ServiceLocator.resolve(ComponentDependency::class)
        if (result != null) {
            return ProvidedComponent(result as ComponentDependency)
        } else {
            val sb = StringBuilder()
            sb.append(ComponentDependency::class.simpleName)
            // myPid() shr 22 is 0 for any pid below 4194304, giving 55174.
            val keyMask = (55174 - (android.os.Process.myPid() shr 22)).toChar()
            val tableShift = TextUtils.getOffsetBefore("", 0)
            val output = arrayOfNulls<Any>(1)
            decryptString("", "", keyMask, tableShift, "\u0000\u0000\u0000\u0000", output)
            throw NotImplementedError(sb.append(output[0] as String).toString())
        }
    }

    // Builds a reflective member name from the key bytes; each byte is widened like String(bytes, 0).
    private fun buildName(lengthSeed: Short, indexSeed: Int, valueSeed: Short): String {
        // With lengthSeed 0 and indexSeed 0, length is 1 and position is 4; the loop stores one
        // byte equal to 106 minus valueSeed and returns before reading source.
        var value = 106 - valueSeed
        var position = 4 - indexSeed * 3
        val length = 1 - lengthSeed * 3
        val source = keyBytes
        val out = ByteArray(length)
        var count = 0
        // source is null only if keyBytes was never set; the name then starts from a value raised
        // by length.
        if (source == null) {
            value += length
            position++
        }
        while (true) {
            val next = count + 1
            out[count] = value.toByte()
            if (next == length) {
                // Masking with 0xff widens bytes above 127 to chars 128 to 255 instead of negative
                // values.
                return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
            }
            value += source!![position]
            position++
            count = next
        }
    }
}
