/*
 * Runs a files-directory check for the SDK and builds the strings it compares against at run time.
 * verifyFilesDir asks NativeLibWrapper about the files directory, compares the path with strings
 * produced by decryptString, and reports to EnvironmentGuard when a check matches. decryptString
 * maps a shared encoded character table through methods that MethodRegistry looks up or resolves
 * by id, then slices, transforms per character, rotates, reverses and shifts the result. The
 * companion holds counters shared by all instances and rewritten as calls run, so calls on
 * different threads act on the same values.
 */
package io.unico.internal

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import io.unico.liveness.sdk.core.NativeLibWrapper
import java.lang.reflect.Method

/**
 * Checks the app's files directory through the native library and the directory layout,
 * decoding the strings that the check compares against.
 */
class NativeStringDecoder(
    private val nativeLib: NativeLibWrapper,
    private val context: Context
) {

    /**
     * Reports to [EnvironmentGuard] when the native library flags the files directory,
     * when its path contains the decoded marker, or when the path has more segments
     * than the package name.
     */
    fun verifyFilesDir() {
        // phaseB takes (phaseA + 57) mod 128, and the parity of that sum picks the branch; with
        // phaseA at its initial 0 the sum is 57, which is odd, so the check below runs and phaseB
        // becomes 57.
        val branch = phaseA + 57
        phaseB = branch % 128
        if (branch % 2 != 0) {
            val sdkPath = context.filesDir.path
            val filesDir = context.filesDir
            // The native check comes first: a true result reports a violation at once, while a
            // false result leads on to the string comparisons.
            if (!nativeLib.checkFilesDir(filesDir)) {
                phaseB = (phaseA + 71) % 128
                // decryptString hands its result back through a one-slot array, so each decoded
                // string is read from slot 0 and cast to String.
                val marker = arrayOfNulls<Any>(1)
                decryptString(false, intArrayOf(), "", marker)
                // A path that contains the decoded marker is reported; otherwise the segment count
                // check follows.
                if (!sdkPath.contains((marker[0] as String).intern())) {
                    phaseA = (phaseB + 11) % 128
                    val pathSeparator = arrayOfNulls<Any>(1)
                    decryptString(true, intArrayOf(), "", pathSeparator)
                    // The path is reported only when it splits into more pieces than the package
                    // name does on its own decoded separator; a path of 6 pieces against a package
                    // name of 3 is reported, while 3 against 3 is not.
                    val pathSegments = sdkPath.split((pathSeparator[0] as String).intern()).size
                    val packageName = context.packageName
                    val packageSeparator = arrayOfNulls<Any>(1)
                    decryptString(true, intArrayOf(), "", packageSeparator)
                    if (pathSegments > packageName.split((packageSeparator[0] as String).intern()).size) {
                        EnvironmentGuard.instance.reportViolation()
                    }
                } else {
                    EnvironmentGuard.instance.reportViolation()
                }
            } else {
                EnvironmentGuard.instance.reportViolation()
            }
            // phaseA becomes (phaseB + 3) mod 128 here, so the next call computes its branch sum
            // from a different starting value.
            val exit = phaseB + 3
            phaseA = exit % 128
            if (exit % 2 != 0) {
                throw NullPointerException()
            }
            return
        }
        context.filesDir.path
        nativeLib.checkFilesDir(context.filesDir)
        throw NullPointerException()
    }

    companion object {
        private var keyTable: ByteArray? = ByteArray(0)
        private val seedValue = 0x8E
        /**
         * stateA and stateB are shared by every decryptString call; the parity of stateA just
         * before the per-character pass sets that pass's starting chain value, so decoded output
         * can depend on earlier calls.
         */
        private var stateA = 0
        private var stateB = 1
        /**
         * phaseA and phaseB steer the branches of verifyFilesDir and keep their values between
         * calls.
         */
        private var phaseA = 0
        private var phaseB = 1

        /**
         * Encoded character table read by [decryptString].
         */
        private var encoded: CharArray? = CharArray(0)

        // Builds a member name from the key table.
        private fun decodeKey(offset: Byte, stride: Byte, length: Short): String {
            // The output starts with the byte 122 minus twice offset, and each later byte adds the
            // next key table byte, read from index length * 3 + 4 onward, to the running value.
            // The result holds 1 - 3 * stride bytes and the loop ends when i equals last; with
            // stride 0 it returns after one byte without reading the table. ISO-8859-1 turns each
            // byte into exactly one char.
            val table = keyTable
            var checksum = 122 - offset * 2
            var slot = length * 3 + 4
            val last = 0 - stride * 3
            val out = ByteArray(1 - stride * 3)
            var i = 0
            if (table == null) {
                checksum = last + slot
                slot++
            }
            while (true) {
                out[i] = checksum.toByte()
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                checksum += table!![slot]
                slot++
                i++
            }
        }

        /**
         * Decodes the string described by [params] and [raw] and stores it in [recv]'s first slot.
         * When [reverse] is set, the decoded characters are reversed.
         */
        private fun decryptString(reverse: Boolean, params: IntArray, raw: String?, recv: Array<Any?>) {
            // Encoding raw as ISO-8859-1 gives one byte per char for codes up to U+00FF, so
            // bytes[i] lines up with character i of the slice.
            var bytes: ByteArray? = null
            if (raw != null) {
                stateA = (stateB + 17) % 128
                bytes = raw.toByteArray(charset("ISO-8859-1"))
            }
            // The cursor's roundIndex is the loop index for every pass below; in the per-character
            // pass it advances only through the reflected call that receives the cursor twice.
            val cursor = IndexListener()

            // ===== decode the character table =====
            val offset = params[0]
            val length = params[1]
            val shiftAmount = params[2]
            val rotation = params[3]
            val intType = Int::class.java
            var decoded = encoded
            // Each table char is mapped through a one-argument method; lookup by id is tried
            // first, and resolve runs only on a miss, with arguments computed from platform calls.
            if (decoded != null) {
                stateA = (stateB + 85) % 128
                val out = CharArray(decoded.size)
                for (i in out.indices) {
                    val raw2 = decoded[i]
                    out[i] = try {
                        val args = arrayOf<Any?>(raw2.code)
                        var method = MethodRegistry.lookup(-1725199573)
                        if (method == null) {
                            method = MethodRegistry.resolve(
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 53,
                                1736 - TextUtils.indexOf("", '0', 0),
                                741244019,
                                false,
                                decodeKey(0, 0, 0),
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing its cause lets the caller see the
                        // original exception.
                        throw e.cause ?: e
                    }
                }
                // Only the local reference takes the mapped copy; encoded itself stays as it is,
                // so each call maps the full table again.
                decoded = out
            }

            // ===== inner slice =====
            val sliced = CharArray(length)
            // Copies length chars starting at offset; offset + length must not exceed the table
            // size, or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(decoded, offset, sliced, 0, length)
            var buffer = sliced

            // ===== per-character pass selected by the key bytes =====
            if (bytes != null) {
                val parityCheck = stateA + 83
                stateB = parityCheck % 128
                val resultChars = CharArray(length)
                cursor.roundIndex = 0
                var chain = if (parityCheck % 2 == 0) '\u0001' else '\u0000'
                while (true) {
                    val pIndex = cursor.roundIndex
                    // Once the cursor reaches length, the transformed chars replace buffer for the
                    // later passes.
                    if (pIndex >= length) {
                        stateB = (stateA + 97) % 128
                        buffer = resultChars
                        break
                    }
                    // A key byte of 1 selects one reflected two-argument transform and any other
                    // byte selects the other; both take the current char and the chain value.
                    if (bytes[pIndex].toInt() == 1) {
                        val first = buffer[pIndex]
                        resultChars[pIndex] = try {
                            val args = arrayOf<Any?>(first.code, chain.code)
                            var method = MethodRegistry.lookup(1518941513)
                            if (method == null) {
                                val elapsed = SystemClock.elapsedRealtime()
                                method = MethodRegistry.resolve(
                                    (elapsed.compareTo(0L) - 1).toChar(),
                                    (ViewConfiguration.getScrollBarSize() shr 8) + 34,
                                    2718 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    -275987951,
                                    false,
                                    decodeKey(27, 0, 0),
                                    arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val first = buffer[pIndex]
                        resultChars[pIndex] = try {
                            val args = arrayOf<Any?>(first.code, chain.code)
                            var method = MethodRegistry.lookup(-950230825)
                            if (method == null) {
                                method = MethodRegistry.resolve(
                                    (View.MeasureSpec.getMode(0) + 7891).toChar(),
                                    (ViewConfiguration.getScrollBarSize() shr 8) + 34,
                                    SystemClock.currentThreadTimeMillis().compareTo(-1L) + 183,
                                    1918457743,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        stateA = (stateB + 45) % 128
                    }
                    // The char just produced becomes the chain value for the next position, so
                    // each output char depends on all the output chars before it.
                    chain = resultChars[cursor.roundIndex]
                    // Advances the cursor.
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = MethodRegistry.lookup(-167498408)
                        if (method == null) {
                            method = MethodRegistry.resolve(
                                (SystemClock.elapsedRealtimeNanos().compareTo(0L) + 44417).toChar(),
                                View.getDefaultSize(0, 0) + 35,
                                1031 - SystemClock.uptimeMillis().compareTo(0L),
                                1124194816,
                                false,
                                decodeKey(25, 0, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // ===== rotate by params[3] =====
            if (rotation > 0) {
                // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes
                // "cdeab", because tmp[0..1] lands at the end and tmp[2..4] at the front. rotation
                // must not exceed length.
                stateA = (stateB + 67) % 128
                val tmp = CharArray(length)
                System.arraycopy(buffer, 0, tmp, 0, length)
                System.arraycopy(tmp, 0, buffer, length - rotation, rotation)
                System.arraycopy(tmp, rotation, buffer, 0, length - rotation)
            }

            // ===== reverse =====
            if (reverse) {
                // Fills tmp from the end of buffer; for length 3, positions 0, 1 and 2 take
                // buffer[2], buffer[1] and buffer[0].
                val tmp = CharArray(length)
                cursor.roundIndex = 0
                while (cursor.roundIndex < length) {
                    val idx = length - cursor.roundIndex - 1
                    tmp[cursor.roundIndex] = buffer[idx]
                    cursor.roundIndex++
                }
                System.arraycopy(tmp, 0, buffer, 0, length)
            }

            // ===== final subtract-in-place =====
            if (shiftAmount > 0) {
                // Subtracts params[2] from every char code; for example, 'd' (100) with a shift of
                // 3 becomes 'a' (97).
                val subtractCheck = stateA + 39
                stateB = subtractCheck % 128
                cursor.roundIndex = 0
                while (cursor.roundIndex < length) {
                    val cur = buffer[cursor.roundIndex]
                    buffer[cursor.roundIndex] = (cur.code - params[2]).toChar()
                    cursor.roundIndex++
                    stateB = (stateA + 31) % 128
                }
            }

            // The finished chars become a new String in the caller's first slot.
            recv[0] = String(buffer)
        }
    }
}
