/*
 * Holds an error reply whose three nullable fields are filled from the JSON keys error_code,
 * error_message and error_details through Gson's SerializedName mapping. equals and hashCode both
 * use all three fields, so two replies with the same values compare equal and hash alike. toString
 * joins the fields with three label strings that it produces at run time through decrypt. decrypt
 * runs each character through methods that it looks up by numeric key in ReflectionCache. The
 * accessors and the other members also update two counters in the companion that every instance
 * shares.
 */
package io.unico.internal

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class ErrorResponse {
    /**
     * Gson fills this field by reflection, and it stays null when the key is absent from the JSON.
     */
    @SerializedName("error_code")
    private var errorCode: Int? = null

    @SerializedName("error_message")
    private var errorMessage: String? = null

    @SerializedName("error_details")
    private var errorDetails: String? = null

    fun getErrorCode(): Int? {
        val step = stateCounterB + 91
        // With the initial stateCounterB of 1, step is 92, so stateCounterA becomes 92; the value
        // returned depends only on the field.
        stateCounterA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return errorCode
    }

    fun getErrorMessage(): String? {
        // Both shared counters move on each call. Starting from stateCounterB 1, stateCounterA
        // becomes 52 and stateCounterB becomes (52 + 75) % 128 = 127. The returned message is read
        // from the field and does not depend on either counter.
        stateCounterA = (stateCounterB + 51) % 128
        val step = stateCounterA
        val message = errorMessage
        stateCounterB = (step + 75) % 128
        return message
    }

    /**
     * Combines the three fields with the usual multiply-by-31 scheme, so every field that equals
     * compares also feeds the hash. For example, code 5 with null message and details gives (5 *
     * 31 + 0) * 31 + 0 = 4805.
     */
    override fun hashCode(): Int {
        val code = errorCode
        var detailsHash = 0
        // A null code contributes 0, so a null code and a code of 0 hash the same way.
        val codeHash = (code?.hashCode() ?: 0) * 31
        val message = errorMessage
        val messageHash: Int
        if (message == null) {
            stateCounterB = (stateCounterA + 67) % 128
            messageHash = 0
        } else {
            messageHash = message.hashCode()
            stateCounterA = (stateCounterB + 83) % 128
        }
        // Int multiplication wraps on overflow, so a large sum simply becomes another Int.
        val result = (codeHash + messageHash) * 31
        val details = errorDetails
        if (details == null) {
            stateCounterB = (stateCounterA + 61) % 128
        } else {
            detailsHash = details.hashCode()
        }
        return result + detailsHash
    }

    override fun equals(other: Any?): Boolean {
        var counter = stateCounterA
        val step = counter + 47
        stateCounterB = step % 128
        if (step % 2 == 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val unused = 91 / 0
            if (this === other) {
                return true
            }
        } else if (this === other) {
            return true
        }
        // An is-check is false for null, so a null argument also returns false here.
        if (other !is ErrorResponse) {
            counter += 101
            stateCounterB = counter % 128
            val next = stateCounterB + 101
            stateCounterA = next % 128
            if (next % 2 != 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val unused = 71 / 0
            }
            return false
        }
        // Kotlin != on Int? compares values and treats two nulls as equal; message and details
        // follow the same rule below.
        if (errorCode != other.errorCode) return false
        if (errorMessage != other.errorMessage) {
            stateCounterA = (stateCounterB + 59) % 128
            return false
        }
        if (errorDetails != other.errorDetails) return false
        return true
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // The three label offsets come from platform values. A running device reports a positive
        // elapsedRealtime, so the offset is 126 + 1 = 127 here and 128 - 1 = 127 on the second
        // label.
        val firstTime = SystemClock.elapsedRealtime()
        val firstOffset = (if (firstTime < 0L) -1 else if (firstTime == 0L) 0 else 1) + 126
        val firstOut = arrayOfNulls<Any>(1)
        decrypt(firstOffset, null, null, "", firstOut)
        val withCode = builder.append((firstOut[0] as String).intern()).append(errorCode)
        val secondTime = SystemClock.elapsedRealtime()
        val secondOffset = 128 - (if (secondTime < 0L) -1 else if (secondTime == 0L) 0 else 1)
        val secondOut = arrayOfNulls<Any>(1)
        decrypt(secondOffset, null, null, "", secondOut)
        val withMessage = withCode.append((secondOut[0] as String).intern()).append(errorMessage)
        // getThreadPriority returns a value from -20 to 19, so the value plus 20 lies in 0..39 and
        // shifting it right by 6 gives 0. That makes this offset 127 as well.
        val thirdOffset = ((Process.getThreadPriority(0) + 20) shr 6) + 127
        val thirdOut = arrayOfNulls<Any>(1)
        decrypt(thirdOffset, null, null, "", thirdOut)
        val text = t.q(withMessage.append((thirdOut[0] as String).intern()), errorDetails, ')')
        stateCounterA = (stateCounterB + 113) % 128
        return text
    }

    /**
     * These counters are static and shared by every ErrorResponse instance and by decrypt, so each
     * call changes state that other instances see.
     */
    companion object {
        private var nameTable: ByteArray? = null
        private var nameSeed: Int = 0
        private var cipherCounterA: Int = 0
        private var cipherCounterB: Int = 1
        private var stateCounterA: Int = 0
        private var stateCounterB: Int = 1
        /**
         * This array starts out empty and nothing shown assigns it again, so the mapping loop in
         * decrypt has zero passes.
         */
        private var alphabet: CharArray? = CharArray(0)
        private var alphabetShift: Int = 1905836544
        private var decodeChars: Boolean = true
        private var decodeBytes: Boolean = true

        /**
         * Runs once, when the companion object is first initialised, before any decrypt call.
         */
        init {
            initTables()
        }

        // Decodes an obfuscated string literal and stores it in out[0].
        private fun decrypt(offset: Int, chars: String?, codes: IntArray?, bytes: String?, out: Array<Any?>) {
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val byteData = if (bytes != null) (bytes as java.lang.String).getBytes("") else null
            val charData = chars?.toCharArray()
            // The byte and char loops never increment state.index themselves. Their progress rests
            // on the reflected call that receives this state object as both of its arguments.
            val state = CipherState()
            var table: CharArray? = alphabet
            val intType = Int::class.javaPrimitiveType
            // Builds a new table of the same length by passing each character code through a
            // reflected method that takes an int and returns a Char.
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var index = 0
                while (index < length) {
                    val value: Char
                    try {
                        val args = arrayOf<Any?>(table[index].code)
                        // A null from find triggers resolve, which gets the key data and the
                        // parameter types. Later calls with the same key can then be served from
                        // the cache.
                        var method = ReflectionCache.find(1974738738)
                        if (method == null) {
                            // complexToFraction with a zero value returns 0, so the first argument
                            // to resolve becomes the char with code 0.
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = ReflectionCache.resolve(
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                                34 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                279 - TextUtils.indexOf("", '0', 0), -1062082454, false, "",
                                arrayOf<Class<*>?>(intType)
                            )
                        }
                        value = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause of a reflective failure, such as the target exception
                        // inside an InvocationTargetException, so callers see the error the method
                        // raised.
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    index++
                    cipherCounterA = (cipherCounterB + 103) % 128
                }
                table = decoded
            }
            // The shift comes from a reflected int-to-int method applied to alphabetShift, and it
            // is subtracted from every output character in all three paths.
            val shift: Int
            try {
                val args = arrayOf<Any?>(alphabetShift)
                var method = ReflectionCache.find(391397088)
                if (method == null) {
                    val first: Byte = -1
                    val second = (first + 1).toByte()
                    method = ReflectionCache.resolve(
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        TextUtils.lastIndexOf("", '0') + 38,
                        Color.blue(0) + 1194, -1571698248, false,
                        buildName(first, second.toShort(), (second + 1).toByte()),
                        arrayOf<Class<*>?>(intType)
                    )
                }
                shift = (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Only shown code reads these two flags, and both start true with no assignment, so
            // the byte path runs and returns before the other two paths.
            if (decodeBytes) {
                state.length = byteData!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (true) {
                    val index = state.index
                    val length = state.length
                    if (index >= length) {
                        out[0] = String(decoded)
                        return
                    }
                    // Reads the input from its end, so the output is reversed. With length 3,
                    // output index 0 takes byteData[2]. The offset is added to the byte before
                    // indexing the table.
                    decoded[index] = (table!![byteData[length - 1 - index] + offset].code - shift).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = ReflectionCache.find(-230291716)
                        if (method == null) {
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = ReflectionCache.resolve(
                                KeyEvent.normalizeMetaState(0).toChar(),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1944,
                                1195635108, false, buildName(first, second.toShort(), second),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // This path subtracts the offset rather than adding it, and unlike the other two paths
            // it advances its own index through next.
            var next = 0
            if (!decodeChars) {
                state.length = codes!!.size
                val decoded = CharArray(state.length)
                while (true) {
                    state.index = next
                    val index = state.index
                    val length = state.length
                    if (index >= length) {
                        break
                    }
                    cipherCounterB = (cipherCounterA + 7) % 128
                    decoded[index] = (table!![codes[length - 1 - index] - offset].code - shift).toChar()
                    next = index + 1
                }
                out[0] = String(decoded)
                return
            }
            val step = cipherCounterB + 97
            cipherCounterA = step % 128
            val decoded: CharArray
            if (step % 2 != 0) {
                state.length = charData!!.size
                decoded = CharArray(state.length)
                state.index = 1
            } else {
                state.length = charData!!.size
                decoded = CharArray(state.length)
                state.index = 0
            }
            while (true) {
                val index = state.index
                val length = state.length
                if (index >= length) {
                    out[0] = String(decoded)
                    return
                }
                // Same reversed read as the byte path, but here the offset is subtracted from the
                // char code before the table lookup.
                decoded[index] = (table!![charData[length - 1 - index].code - offset].code - shift).toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = ReflectionCache.find(-230291716)
                    if (method == null) {
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = ReflectionCache.resolve(
                            TextUtils.indexOf("", "", 0).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 35,
                            1944 - TextUtils.indexOf("", "", 0, 0),
                            1195635108, false, buildName(first, second.toShort(), second),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        // Builds a reflective member name from the name table.
        private fun buildName(first: Byte, count: Short, start: Byte): String {
            val table = nameTable
            // With the arguments used in this class, (-1, 0, 1) or (-1, 0, 0), position starts at
            // 3 and count is 0, so result holds one byte. The loop returns on its first pass
            // without reading the table, with value 113 or 115.
            var position = first + 4
            var value = 115 - start * 2
            val doubled = count * 2
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index: Int
            if (table == null) {
                // When there is no table, the first byte is taken from position plus last instead
                // of from start.
                value = position + last
                index = 0
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                position++
                val nextIndex = index + 1
                // last equals -2 * count, so the loop writes exactly last + 1 bytes, matching the
                // array size of 1 - 2 * count.
                if (index == last) {
                    // Every byte becomes a char with a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is a running sum: the previous value plus the table entry at the
                // advanced position.
                value += table!![position]
                index = nextIndex
            }
        }

        /**
         * JvmStatic exposes this as a static method. It leaves nameTable non-null but empty, so
         * buildName takes its table branch.
         */
        @JvmStatic
        fun initTables() {
            nameTable = byteArrayOf()
            nameSeed = 70
        }
    }
}
