/*
 * Loads the text for a connection through a one-argument suspend lambda. It asks the data source
 * to attach the connection and returns the resulting ConnectionResult's text, or null when no
 * result comes back. invoke casts its argument to a continuation and passes it to execute, which
 * builds a fresh copy with create and starts invokeSuspend with a Unit result. label moves that
 * copy from the attach call to handling the resumed answer. The companion holds counters that most
 * members step modulo 128. Its decrypt routine, backed by methodName and the name table, is used
 * in this file only to build the message for an unexpected label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.unico.liveness.sdk.network

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.internal.ConnectionDataSource
import io.unico.internal.ConnectionResult
import io.unico.internal.KeyedCipherState
import io.unico.internal.MethodCache
import java.lang.reflect.Method
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.sign

/** Suspend lambda that loads the text value for a connection. */
internal class ConnectionStringLambda(
    private val release: ConnectionDataSource,
    private val connection: OzConnection,
    continuation: Continuation<*>?,
) : SuspendLambda(1, continuation as Continuation<Any?>?), Function1<Any?, Any?> {

    /**
     * Position in the state machine. It is 0 before the attach call and 1 once that call has been
     * made and may resume. Any other value reaches the error branch.
     */
    private var label = 0

    /**
     * Returns a new instance that shares the data source and connection but is bound to the given
     * completion. Each execute therefore runs with its own label starting at 0 and never advances
     * this object's state.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        val status = ConnectionStringLambda(release, connection, completion)
        // Steps the shared counter, for example from flowTick 0 to flowTock 113.
        flowTock = (flowTick + 113) % 128
        return status as Continuation<Unit>
    }

    /**
     * Starts the body and returns one of three things: the text, null, or COROUTINE_SUSPENDED.
     * COROUTINE_SUSPENDED means the attach call suspended and the text will reach the completion
     * later.
     */
    fun execute(continuation: Continuation<in String?>): Any? {
        // The parity of this stepped counter chooses between the two paths below. On the odd path
        // the body still runs once before the exception.
        val step = flowTock + 81
        flowTick = step % 128
        val parity = step % 2
        val status = create(continuation) as ConnectionStringLambda
        if (parity != 0) {
            status.invokeSuspend(Result.success(Unit))
            throw NullPointerException()
        }
        // Runs the fresh copy from label 0, which issues the attach call.
        val value = status.invokeSuspend(Result.success(Unit))
        val next = flowTick + 61
        flowTock = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Function1 entry point. The argument must be a continuation accepting String?, otherwise the
     * cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        flowTick = (flowTock + 21) % 128
        val value = execute(p1 as Continuation<in String?>)
        val step = flowTock + 67
        flowTick = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Resumable body. The first entry calls the data source; a later entry with label 1 takes the
     * value that call produced. Both paths end in the shared conversion to text below.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val value: Any?
        when (label) {
            0 -> {
                // A failure handed in before any work is rethrown immediately.
                result.getOrThrow()
                // label is set before the call so that resuming lands in branch 1 and does not
                // repeat the attach.
                label = 1
                // The data source gets this object as its continuation. It either answers directly
                // or returns COROUTINE_SUSPENDED and resumes this object later with the answer.
                value = release.attachConnection(connection, this)
                if (value === COROUTINE_SUSPENDED) {
                    flowTock = (flowTick + 83) % 128
                    return COROUTINE_SUSPENDED
                }
            }

            1 -> {
                // Value delivered on resume. A failure result is rethrown here instead of being
                // converted.
                value = result.getOrThrow()
            }

            else -> {
                // Unknown label: the key is the key repeat delay shifted right by 16 plus 33457.
                // decrypt produces the message, which is thrown as IllegalStateException.
                val key = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 33457
                val out = arrayOfNulls<Any>(1)
                decrypt("", key, out)
                throw IllegalStateException((out[0] as String).intern())
            }
        }
        // A null result ends with null. A value of any other type makes the cast throw
        // ClassCastException.
        val count = value as ConnectionResult?
        if (count != null) {
            val text = count.text()
            flowTock = (flowTick + 67) % 128
            return text
        }
        return null
    }

    companion object {
        /**
         * Byte table read by methodName, filled by initNameTable while the companion initializes.
         */
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0

        /**
         * Companion initializers run in textual order, so this runs before the counters and key
         * declared below are assigned.
         */
        init {
            initNameTable()
        }

        private var cipherTick = 0
        private var cipherTock = 1
        private var flowTick = 0
        private var flowTock = 1
        /**
         * Folded into every 64-bit value the first helper returns. The two branches in decrypt
         * fold it differently.
         */
        private var cipherKey = -3253595133300854617L

        /** Decodes an obfuscated string through reflectively resolved helpers. */
        private fun decrypt(text: String?, key: Int, out: Array<Any?>) {
            // text must be non-null or the !! throws NullPointerException. The first pass turns
            // each char into a 64-bit value in mixed; the second pass narrows those values back to
            // chars.
            val chars = text!!.toCharArray()
            // One state object carries the key and the current index. It is passed as both
            // arguments to every helper call.
            val state = KeyedCipherState()
            state.key = key
            val length = chars.size
            val mixed = LongArray(length)
            state.index = 0
            // The loop body never increments state.index itself. It advances only through the
            // helpers that receive state.
            while (state.index < chars.size) {
                val index = state.index
                val step = cipherTick + 85
                cipherTock = step % 128
                val intType = Int::class.javaPrimitiveType
                val value = chars[index]
                // The parity of cipherTick+85 picks a branch. Both branches resolve the same two
                // cached methods; they differ in how load's arguments are computed and how
                // cipherKey is folded in.
                if (step % 2 == 0) {
                    val scrambled = try {
                        // find returns an already resolved method for this id, or null. On null,
                        // load resolves it from the tag, size, offset, id, name and parameter
                        // types. The method is then invoked statically with the char code and the
                        // state.
                        var method: Any? = MethodCache.find(863299754)
                        if (method == null) {
                            val tag = (37212 - (Process.myPid() shr 22)).toChar()
                            val size = 37 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val offset = 1827 - MotionEvent.axisFromString("")
                            val low: Byte = 0
                            val high = (low + 1).toByte()
                            method = MethodCache.load(
                                tag, size, offset, -2039406606, false,
                                methodName(low.toShort(), high.toInt(), (high - 1).toByte()),
                                arrayOf(intType, Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, value.code, state, state) as Long
                    } catch (e: Throwable) {
                        // Reflective calls wrap thrown errors in InvocationTargetException, so the
                        // cause is rethrown to surface the helper's own exception.
                        throw e.cause ?: e
                    }
                    // This branch subtracts a constant from cipherKey before the XOR. The other
                    // branch XORs a constant into cipherKey instead.
                    mixed[index] = scrambled xor (cipherKey - 4333082883137556122L)
                    try {
                        var method: Any? = MethodCache.find(1669835176)
                        if (method == null) {
                            val tag = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            val size = 33 - (ViewConfiguration.getTouchSlop() shr 8)
                            val offset = 957 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            val zero: Byte = 0
                            method = MethodCache.load(
                                tag, size, offset, -696099088, false,
                                methodName(zero.toShort(), zero.toInt(), zero),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val scrambled = try {
                        var method: Any? = MethodCache.find(863299754)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val tag = (37212 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
                            val size = 36 - ImageFormat.getBitsPerPixel(0)
                            val offset = ExpandableListView.getPackedPositionType(0L) + 1828
                            val low: Byte = 0
                            val high = (low + 1).toByte()
                            method = MethodCache.load(
                                tag, size, offset, -2039406606, false,
                                methodName(low.toShort(), high.toInt(), (high - 1).toByte()),
                                arrayOf(intType, Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, value.code, state, state) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mixed[index] = scrambled xor (cipherKey xor 0x3c2233ecafbd4e9aL)
                    try {
                        var method: Any? = MethodCache.find(1669835176)
                        if (method == null) {
                            val tag = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                            val size = Color.red(0) + 33
                            val offset = KeyEvent.keyCodeFromString("") + 957
                            val zero: Byte = 0
                            method = MethodCache.load(
                                tag, size, offset, -696099088, false,
                                methodName(zero.toShort(), zero.toInt(), zero),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Second pass: each output char keeps the low 16 bits of its mixed value.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val step = cipherTock + 53
                cipherTick = step % 128
                decoded[index] = mixed[index].toInt().toChar()
                try {
                    var method: Any? = MethodCache.find(1669835176)
                    if (method == null) {
                        val zero: Byte = 0
                        // This parity only changes how load's arguments are built when the method
                        // is not cached yet. Once cached, both sides invoke the same method.
                        method = if (step % 2 != 0) {
                            val tag = (1 - ViewConfiguration.getZoomControlsTimeout().sign).toChar()
                            val size = 32 - TextUtils.lastIndexOf("", '0')
                            val offset = TextUtils.lastIndexOf("", '0', 0) + 958
                            MethodCache.load(
                                tag, size, offset, -696099088, false,
                                methodName(zero.toShort(), zero.toInt(), zero),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        } else {
                            val tag = Color.alpha(0).toChar()
                            val size = 33 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val offset = (ViewConfiguration.getTapTimeout() shr 16) + 957
                            MethodCache.load(
                                tag, size, offset, -696099088, false,
                                methodName(zero.toShort(), zero.toInt(), zero),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        }
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
            }
            // The method returns nothing, so the result travels through out[0]. Callers read it
            // from there and intern it.
            out[0] = String(decoded)
        }

        /**
         * Builds an ISO-8859-1 string of 1 - 2*length bytes. The first byte is base + 108, plus
         * position when the table is null; each later byte adds the next table entry to the
         * running value. Callers pass length 0, so a single byte is written and the table is never
         * indexed.
         */
        private fun methodName(length: Short, base: Int, offset: Byte): String {
            val doubled = length * 2
            var value = base + 108
            val table = nameTable
            var position = 4 - offset * 2
            // A positive length makes the array size negative and throws
            // NegativeArraySizeException.
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = -1
            if (table == null) {
                value += position
                position++
                index = -1
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = table!![position] + value
                position++
            }
        }

        /**
         * Leaves the table empty but non-null, so methodName skips its null branch. Any indexed
         * read of the table would throw ArrayIndexOutOfBoundsException.
         */
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 74
        }
    }
}
