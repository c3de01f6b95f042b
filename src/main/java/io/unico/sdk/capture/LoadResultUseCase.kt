/*
 * LoadResultUseCase implements execute by fetching a result from its repository and passing it to
 * ResultMapper. The companion object holds private helpers that build strings from character and
 * byte data. decryptString shifts each character and passes it through a method looked up in
 * MethodCache. It then moves a DecryptState along and can rotate and reverse the output, using
 * decodeName for one lookup's name argument. stepCounter and seedCounter are shared mutable
 * counters rewritten on every decryptString call.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

class LoadResultUseCase(
    private val dependency: ResultRepository,
) : ResultUseCase {

    /**
     * Suspends on the repository fetch and hands its raw result to ResultMapper; an exception from
     * either reaches the caller unchanged.
     */
    override suspend fun execute(): ResultModel =
        ResultMapper.map(dependency.fetchResult())

    companion object {
        // After each update in decryptString, both counters stay within 0 to 127 because of the
        // modulo 128.
        private var stepCounter = 0
        private var seedCounter = 1
        private const val CHAR_KEY = -1739470518
        private var nameTable: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string: each char is shifted and run through a reflected transform,
        // then the result is optionally rotated and reversed.
        private fun decryptString(
            s: String?,
            i: Int,
            size: Int,
            two: Int,
            three: Boolean,
            result: Array<Any?>
        ) {
            // With seedCounter at 1, step is 86 and stepCounter becomes 86; 86 is even, so the
            // work proceeds, while an odd step throws before anything is built.
            val step = seedCounter + 85
            stepCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // A null s leaves a null here, and the loop's a!! then throws for any size above zero;
            // size zero yields an empty string.
            val a = if (s != null) {
                seedCounter = (stepCounter + 59) % 128
                s.toCharArray()
            } else {
                null
            }

            // size sets the output length and must not exceed the length of s, or a[index] goes
            // out of bounds.
            var b = CharArray(size)

            val clazz = DecryptState()
            clazz.index = 0
            while (clazz.index < size) {
                val index = clazz.index
                seedCounter = (stepCounter + 5) % 128
                clazz.current = a!![index]
                // Worked number: 'A' (code 65) with i equal to 2 becomes code 67 before the
                // reflected transform runs.
                b[index] = (i + clazz.current.code).toChar()

                try {
                    // resolve is reached only when find returns null for this key.
                    val transform = MethodCache.find(-249410985)
                        ?: MethodCache.resolve(
                            3393 - Process.getGidForName(""),
                            (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                            (ViewConfiguration.getTapTimeout() shr 16) + 46,
                            -964750466,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    b[index] = (transform as Method).invoke(null, b[index].code, CHAR_KEY) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause so an exception raised inside the invoked method surfaces
                    // as itself rather than wrapped by reflection.
                    throw e.cause ?: e
                }

                // Advances the state to the next position
                try {
                    // clazz.index changes only through this call, so the loop ends only if the
                    // invoked method advances it.
                    val advance = MethodCache.find(-1029501799)
                        ?: MethodCache.resolve(
                            KeyEvent.normalizeMetaState(0) + 5611,
                            (53195 - TextUtils.indexOf("", '0')).toChar(),
                            41 - TextUtils.indexOf("", "", 0),
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    (advance as Method).invoke(null, clazz, clazz)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Rotates left by two: for size 5, "abcde" becomes "cdeab", as "ab" moves to the end
            // and "cde" to the front; two must not exceed size.
            if (two > 0) {
                clazz.rotation = two
                val d = CharArray(size)

                System.arraycopy(b, 0, d, 0, size)
                System.arraycopy(d, 0, b, size - clazz.rotation, clazz.rotation)
                System.arraycopy(d, clazz.rotation, b, 0, size - clazz.rotation)
            }

            if (three) {
                val reversed = CharArray(size)

                clazz.index = 0
                // As in the first loop, termination depends on the reflected call advancing
                // clazz.index.
                while (clazz.index < size) {
                    reversed[clazz.index] = b[size - clazz.index - 1]

                    try {
                        val advance = MethodCache.find(-1029501799)
                            ?: MethodCache.resolve(
                                TextUtils.getCapsMode("", 0, 0) + 5611,
                                (Color.argb(0, 0, 0, 0) + 53196).toChar(),
                                40 - TextUtils.lastIndexOf("", '0', 0),
                                -167881296,
                                false,
                                "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        (advance as Method).invoke(null, clazz, clazz)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                b = reversed
            }
            // result works as an out-parameter, so the caller reads the string from result[0].
            result[0] = String(b)
        }

        // Builds a method name from the byte table; each byte is an offset from the previous char
        private fun decodeName(b: Byte, s: Short, i: Int): String {
            // The output holds b * 3 + 1 bytes; reading starts at table position 4 - s * 3, and
            // the first value is 121 - i * 3.
            val last = b * 3
            var position = 4 - s * 3
            val table = nameTable
            var value = 121 - i * 3
            val bytes = ByteArray(last + 1)
            var out = 0
            var delta: Int
            if (table == null) {
                delta = last
            } else {
                bytes[out] = value.toByte()
                if (out++ == last) {
                    // ISO_8859_1 maps each byte to one character, so a byte wrapped negative still
                    // yields a code from 0 to 255.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                delta = table[position].toInt()
            }
            while (true) {
                // Each following byte is the previous value minus the table byte at the next
                // position.
                value -= delta
                position++
                bytes[out] = value.toByte()
                if (out++ == last) {
                    break
                }
                delta = table!![position].toInt()
            }
            return String(bytes, Charsets.ISO_8859_1)
        }
    }
}
