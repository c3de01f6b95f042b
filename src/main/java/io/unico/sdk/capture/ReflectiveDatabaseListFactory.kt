/*
 * Provides a DatabaseList by resolving a SharedDependency from DependencyRegistry and wrapping it
 * in DefaultDatabaseList. When no dependency is registered, create builds an error message from
 * the dependency's simple name plus a suffix from decrypt, then throws NotImplementedError.
 * decrypt decodes through a character key table and a pair-wise substitution whose helper steps
 * are Methods fetched from MethodCache by numeric id, and decodeName builds method names from
 * encodedBytes for those lookups. The init block must run initEncoded and initKeys before either
 * decoder is used. The cursor and flag counters are shared mutable state that invoke and decrypt
 * update as they run.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal object ReflectiveDatabaseListFactory : () -> DatabaseList {
    /**
     * Byte deltas that decodeName accumulates; initEncoded leaves it empty, and every shown call
     * passes first = 0, which returns before any element is read.
     */
    private var encodedBytes: ByteArray? = null
    private var constantB: Int = 0
    /**
     * Key table that decrypt converts char by char before use; initKeys sets it empty, so the
     * converted table is empty as well.
     */
    private var keyChars: CharArray? = null
    /**
     * Seed char whose reflectively converted code becomes the table's row width in decrypt.
     */
    private var keyChar: Char = '\u0000'

    // Counters that steer the guarded branches.
    private var cursorA: Int = 0
    private var cursorB: Int = 0
    private var flagA: Int = 0
    private var flagB: Int = 0

    /**
     * The setup functions run before any counter is used; with flagA at 0 the counter is 59, which
     * is odd, so the throw is skipped and flagB ends as 59.
     */
    init {
        initEncoded()
        cursorA = 0
        cursorB = 1
        flagA = 0
        flagB = 1
        initKeys()
        val counter = flagA + 59
        flagB = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
    }

    fun initKeys() {
        keyChars = CharArray(0)
        keyChar = '\ucd9f'
    }

    /**
     * Decodes an encrypted string pair by pair against the key table and stores it in [result].
     */
    private fun decrypt(payload: String?, key: Byte, length: Int, result: Array<Any?>) {
        val intType: Class<*> = java.lang.Integer.TYPE
        val objectType: Class<*> = Any::class.java
        // cursorA starts at 0, so the first call sets cursorB to 77; with a non-null payload
        // counter then becomes 122, which is even, and the plain toCharArray path runs.
        var counter = (cursorA + 77) % 128
        cursorB = counter
        val chars: CharArray?
        if (payload != null) {
            counter += 45
            cursorA = counter % 128
            if (counter % 2 != 0) {
                payload.toCharArray()
                throw NullPointerException()
            }
            chars = payload.toCharArray()
        } else {
            chars = null
        }
        val state = ResultCamera()
        // Each key char goes through the Method cached under id 1196947388, loaded on a miss; the
        // converted copy replaces table only for this call and keyChars itself is left as it was.
        var table = keyChars
        if (table != null) {
            val decodedTable = CharArray(table.size)
            for (i in table.indices) {
                decodedTable[i] = try {
                    val arguments = arrayOf<Any?>(table[i].code)
                    var method = MethodCache.cached(1196947388)
                    if (method == null) {
                        method = MethodCache.load(
                            View.combineMeasuredStates(0, 0) + 1920,
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 33,
                            1879748245,
                            false,
                            "",
                            arrayOf(intType)
                        )
                    }
                    (method as Method).invoke(null, *arguments) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a failure in InvocationTargetException, so the cause is
                    // rethrown to surface the helper's own exception; every reflective call below
                    // follows the same pattern.
                    throw e.cause ?: e
                }
            }
            table = decodedTable
        }

        // The same conversion turns keyChar into keyValue, whose code is the row width in every
        // table index below (row * width + column).
        val keyValue: Char = try {
            val arguments = arrayOf<Any?>(keyChar.code)
            val cached = MethodCache.cached(1196947388)
            val method = cached ?: MethodCache.load(
                KeyEvent.keyCodeFromString("") + 1920,
                Color.argb(0, 0, 0, 0).toChar(),
                32 - TextUtils.indexOf("", '0', 0, 0),
                1879748245,
                false,
                "",
                arrayOf(intType)
            )
            (method as Method).invoke(null, *arguments) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // An odd length leaves one char outside the pairs, and that char is only shifted down by
        // key. Example: length 7 gives pairEnd 6, pairs at 0-1, 2-3 and 4-5, and char 6 is shifted
        // on its own.
        val decoded = CharArray(length)
        val pairEnd: Int
        if (length % 2 != 0) {
            pairEnd = length - 1
            decoded[pairEnd] = (chars!![pairEnd].code - key).toChar()
        } else {
            pairEnd = length
        }

        if (pairEnd > 1) {
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= pairEnd) {
                    break
                }
                val pairCounter = cursorA + 99
                cursorB = pairCounter % 128
                state.firstChar = chars!![index]
                state.secondChar = if (pairCounter % 2 == 0) chars[index % 1] else chars[index + 1]
                // Two identical chars in a pair bypass the table and are each shifted down by key.
                if (state.firstChar == state.secondChar) {
                    decoded[index] = (state.firstChar.code - key).toChar()
                    decoded[index + 1] = (state.secondChar.code - key).toChar()
                } else {
                    // The Method under id 420478824 receives the shared ResultCamera and keyValue;
                    // its int result is compared with state.start, and the row and column fields
                    // read afterwards come from that same state.
                    val firstPosition: Int = try {
                        val arguments = arrayOf<Any?>(
                            state, state, keyValue.code, state, state, keyValue.code, state,
                            state, keyValue.code, state, state, keyValue.code, state
                        )
                        var method = MethodCache.cached(420478824)
                        if (method == null) {
                            val offsetBefore = 2032 - TextUtils.getOffsetBefore("", 0)
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val scrollSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val complexSign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
                            method = MethodCache.load(
                                offsetBefore,
                                (33066 - scrollSign).toChar(),
                                36 - complexSign,
                                777168449,
                                false,
                                decodeName(0, 0, 0),
                                arrayOf(
                                    objectType, objectType, intType, objectType, objectType, intType, objectType,
                                    objectType, intType, objectType, objectType, intType, objectType
                                )
                            )
                        }
                        (method as Method).invoke(null, *arguments) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val start = state.start
                    if (firstPosition == start) {
                        val secondPosition: Int = try {
                            val arguments = arrayOf<Any?>(
                                state, state, keyValue.code, keyValue.code, state, state,
                                keyValue.code, keyValue.code, state, keyValue.code, state
                            )
                            var method = MethodCache.cached(-1696776477)
                            if (method == null) {
                                val offsetAfter = 3440 - TextUtils.getOffsetAfter("", 0)
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val threadSign = if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1
                                val cpuTime = Process.getElapsedCpuTime()
                                val cpuSign = if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1
                                method = MethodCache.load(
                                    offsetAfter,
                                    (threadSign - 1).toChar(),
                                    61 - cpuSign,
                                    -1384093750,
                                    false,
                                    decodeName(0, 0, 1),
                                    arrayOf(
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                )
                            }
                            (method as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val nextIndex = state.secondRow * keyValue.code + state.start
                        val current = state.index
                        decoded[current] = table!![secondPosition]
                        decoded[current + 1] = table[nextIndex]
                    } else {
                        val firstRow = state.firstRow
                        val secondRow = state.secondRow
                        if (firstRow == secondRow) {
                            // Both characters share a row.
                            state.firstColumn = (state.firstColumn + keyValue.code - 1) % keyValue.code
                            val firstColumn = state.firstColumn
                            state.start = (start + keyValue.code - 1) % keyValue.code
                            val secondColumn = state.start
                            val current = state.index
                            decoded[current] = table!![firstRow * keyValue.code + firstColumn]
                            decoded[current + 1] = table[secondRow * keyValue.code + secondColumn]
                            cursorB = (cursorA + 117) % 128
                        } else {
                            // The rows differ, so each char takes the other's column within its
                            // own row: the first output is table[firstRow*width + start] and the
                            // second is table[secondRow*width + firstColumn].
                            val nextIndex = secondRow * keyValue.code + state.firstColumn
                            val current = state.index
                            decoded[current] = table!![firstRow * keyValue.code + start]
                            decoded[current + 1] = table[nextIndex]
                        }
                    }
                }
                // Pairs advance by two, and the loop only runs when pairEnd exceeds 1, so a length
                // of 0 or 1 skips it entirely.
                state.index += 2
            }
        }

        // Every output char, whether from a pair or the leftover, is finally XORed with the 16-bit
        // mask 0x359a.
        for (i in 0 until length) {
            decoded[i] = (decoded[i].code xor 0x359a).toChar()
        }
        result[0] = String(decoded)
    }

    /**
     * flagB is 59 after init, so counter is 96, which is even, and the throwing branch is skipped;
     * flagA then becomes (59 + 123) % 128 = 54.
     */
    override fun invoke(): DatabaseList {
        val counter = flagB + 37
        flagA = counter % 128
        if (counter % 2 != 0) {
            create()
            throw NullPointerException()
        }
        val list = create()
        flagA = (flagB + 123) % 128
        return list
    }

    /**
     * Returns a DefaultDatabaseList around the registered SharedDependency; a null from resolve is
     * the only way into the error branch.
     */
    fun create(): DatabaseList {
        val dependency = DependencyRegistry.resolve(SharedDependency::class)
        if (dependency != null) {
            return DefaultDatabaseList(dependency as SharedDependency)
        }
        val builder = StringBuilder().append(SharedDependency::class.simpleName)
        // Color.alpha(0) is 0, so the key byte is 105; length is 28 minus the double-tap timeout
        // shifted right by 16, which stays 28 for any timeout under 65536.
        val key = (Color.alpha(0) + 105).toByte()
        val length = 28 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
        val result = arrayOfNulls<Any>(1)
        decrypt("", key, length, result)
        // The message is the dependency's simple name followed by the decrypted suffix; this path
        // never returns.
        throw NotImplementedError(builder.append(result[0] as String).toString())
    }

    /**
     * Builds a method name from [encodedBytes].
     */
    private fun decodeName(first: Byte, second: Short, third: Short): String {
        // Output length is 1 - 4*first, so first = 0 writes a single byte and returns on the first
        // pass. Longer outputs add the next encodedBytes delta to value before each write, reading
        // from index second*2 + 4 onward.
        val bytes = encodedBytes
        val scaled = first * 4
        var position = second * 2 + 4
        var value = 108 - third
        val outArray = ByteArray(1 - scaled)
        val last = 0 - scaled
        var out = 0
        if (bytes == null) {
            val next = position + 1
            value = position + last
            position = next
        }
        while (true) {
            outArray[out] = value.toByte()
            val next = out + 1
            if (out == last) {
                // Each byte becomes one char with a zero high byte.
                return String(CharArray(outArray.size) { (outArray[it].toInt() and 0xFF).toChar() })
            }
            val delta = bytes!![position]
            position++
            value += delta
            out = next
        }
    }

    /**
     * init calls this first, so encodedBytes is set before decodeName can run.
     */
    fun initEncoded() {
        encodedBytes = ByteArray(0)
        constantB = 184
    }
}
