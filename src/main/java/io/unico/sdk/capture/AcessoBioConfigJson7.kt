/*
 * Supplies an AndroidClientInfo through a no-argument function object: invoke delegates to
 * resolveClientInfo, which asks Reflector for a bound instance and casts it. When the lookup
 * returns null, it decrypts a message prefix through reflectively loaded helper methods and throws
 * NotImplementedError with that prefix joined to a builder that was passed, with the class, to
 * a_2.y. The companion holds the shared instance, the decode table, the key seed and two pairs of
 * counters (callBase/callState, loopBase/loopState). invoke, resolveClientInfo and decrypt update
 * these counters modulo 128, and their parity selects branches. The init block has to fill the
 * table and key seed before decrypt or decodeString can run.
 */
package io.unico.sdk.capture

import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import com.privora.acessobio_android.onboarding.models.AcessoBioConfigJson.ClientInfo.AndroidClientInfo
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 0 and implements Function0, so it can be passed wherever a () ->
 * AndroidClientInfo is expected.
 */
internal class AcessoBioConfigJson7 : Lambda<AndroidClientInfo>(0), Function0<AndroidClientInfo>
{
    /**
     * callState is advanced from callBase before the lookup, and callBase + 27 is recomputed after
     * it. Any value resolveClientInfo returns is passed back unchanged.
     */
    override fun invoke(): AndroidClientInfo {
        callState = (callBase + 109) % 128
        val info = resolveClientInfo()
        val next = callBase + 27
        callState = next % 128
        if (next % 2 == 0) {
            val trap = 1 / 0
        }
        return info
    }

    // Looks up the registered AndroidClientInfo; fails when none is bound.
    fun resolveClientInfo(): AndroidClientInfo {
        callState = (callBase + 23) % 128
        // A null result skips the whole block below and goes to the NotImplementedError path. A
        // non-null result is cast to AndroidClientInfo and returned.
        val resolved = Reflector.resolve(AndroidClientInfo::class)
        if (resolved != null) {
            var state = callState
            val next = state + 89
            callBase = next % 128
            // The parity of callState + 89 decides which branch runs. The returning branch sets
            // callBase to (state + 25) % 128 before handing back the cast value.
            if (next % 2 != 0) {
                val trap = 31 / 0
                if (resolved != null) {
                    val info = resolved as AndroidClientInfo
                    state += 25
                    callBase = state % 128
                    return info
                }
            }
            else if (resolved != null) {
                val info = resolved as AndroidClientInfo
                state += 25
                callBase = state % 128
                return info
            }
            val scale = TypedValue.complexToFloat(0)
            val length = (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 33641
            val out = arrayOfNulls<Any>(1)
            decrypt("", length, out)
            val message = (out[0] as String).intern()
            throw NullPointerException(message)
        }
        // Null lookup: the class and an empty builder go to a_2.y, and whatever the builder then
        // holds is appended after the decrypted prefix to form the exception message.
        val type = AndroidClientInfo::class.java
        val builder = StringBuilder()
        androidx.core.graphics.a_2.y(type, builder)
        val length = 28900 - TextUtils.lastIndexOf("", '0', 0, 0)
        val out = arrayOfNulls<Any>(1)
        decrypt("", length, out)
        val message = MessageFormatter.StringBuilders.appendAndBuild(out[0] as String, builder)
        throw NotImplementedError(message)
    }

    companion object {
        @JvmField
        val instance: AcessoBioConfigJson7
        /**
         * Byte table read by decodeString when it assembles method names for MethodCache.load.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed: Int = 0
        /**
         * XORed with a fixed constant, then XORed into every long the first reflected call returns
         * in decrypt.
         */
        private var keySeed: Long = 0L
        private var loopBase = 0
        private var loopState = 1
        /**
         * callBase and callState are shared by every call to invoke and resolveClientInfo, so
         * their values depend on how many calls came before.
         */
        private var callBase = 0
        private var callState = 1

        /**
         * The table is set before the counters are reset, and the key seed is set before the
         * instance is created, so both are ready for any decrypt call.
         */
        init {
            initDecodeTable()
            loopBase = 0
            loopState = 1
            callBase = 0
            callState = 1
            initKeySeed()
            instance = AcessoBioConfigJson7()
            val next = callState + 55
            callBase = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Decodes an encrypted string through the cached cipher methods into out[0].
        private fun decrypt(text: String, key: Int, out: Array<Any?>) {
            // Decodes in two passes over the input characters. The first pass stores a long per
            // character. The second pass turns each long into a char. The output has the same
            // number of characters as the input.
            val chars = text.toCharArray()
            val state = ErrorBio()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The index is advanced only by the reflected call on state, so this loop ends only if
            // that call moves state.index forward.
            while (state.index < chars.size) {
                val index = state.index
                val c = chars[index]
                val value = try {
                    val args = arrayOf<Any?>(c.code, state, state)
                    // MethodCache.find is tried first. On a miss, MethodCache.load gets values
                    // derived from framework calls and the signature (int, Object, Object), and
                    // its result is cast to Method.
                    var method: Any? = MethodCache.find(513406987)
                    if (method == null) {
                        val base = 1952 - ExpandableListView.getPackedPositionChild(0L)
                        val friction = ViewConfiguration.getScrollFriction()
                        val marker = ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 1).toChar()
                        val realtime = SystemClock.elapsedRealtime()
                        val size = (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1) + 37
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        method = MethodCache.load(base, marker, size, 700752162, false,
                                decodeString(zero.toInt(), minusOne, (minusOne + 1).toByte()),
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException. Rethrowing the cause
                    // makes the helper's own exception reach the caller.
                    throw e.cause ?: e
                }
                // Each stored long is the helper's result combined with keySeed and the constant.
                // Changing either alters every decoded character.
                values[index] = value xor (keySeed xor 0x918ac38e54b87c1L)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = MethodCache.find(540935024)
                    if (method == null) {
                        method = MethodCache.load(TextUtils.indexOf("", '0', 0, 0) + 1796,
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                44 - TextUtils.indexOf("", "", 0), 392387161, false, "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // loopState is recomputed from loopBase once per character.
                loopState = (loopBase + 7) % 128
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val next = loopBase + 89
                loopState = next % 128
                if (next % 2 == 0) {
                    result[index] = values[index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = MethodCache.find(540935024)
                        if (method == null) {
                            method = MethodCache.load(1794 - TextUtils.lastIndexOf("", '0'),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                    92 - AndroidCharacter.getMirror('0').code, 392387161, false, "",
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val trap = 90 / 0
                    continue
                }
                // toInt().toChar() keeps only the low 16 bits of each stored long, so higher bits
                // never reach the output.
                result[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = MethodCache.find(540935024)
                    if (method == null) {
                        val base = 1794 - TextUtils.indexOf("", '0', 0, 0)
                        val cpuTime = Process.getElapsedCpuTime()
                        method = MethodCache.load(base,
                                (1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)).toChar(),
                                (Process.myTid() shr 22) + 44, 392387161, false, "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The decoded text is handed back through out[0], which callers read and cast to
            // String.
            out[0] = String(result)
        }

        /**
         * Writes 1 - 2 * shift bytes. The first byte is seed * 3 + 114, and each later byte adds
         * table[position] to the previous value, with position starting at offset + 5. With shift
         * 0, last is 0, so the loop stores one byte and returns before reading the table.
         */
        private fun decodeString(shift: Int, offset: Byte, seed: Byte): String {
            var value = seed * 3 + 114
            val doubled = shift * 2
            var position = offset + 4
            val table = decodeTable
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index: Int
            if (table == null) {
                value = last + value
                index = 0
            }
            else {
                index = 0
            }
            while (true) {
                position++
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += table!![position]
                index = next
            }
        }

        /**
         * Called only from the companion init, before the instance exists.
         */
        @JvmStatic
        fun initKeySeed() {
            keySeed = -1361057857198722572L
        }

        /**
         * Also sets decodeSeed. Called first in the companion init, so the table field is non-null
         * when decodeString runs.
         */
        @JvmStatic
        fun initDecodeTable() {
            decodeTable = ByteArray(0)
            decodeSeed = 189
        }
    }
}
