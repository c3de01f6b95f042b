/*
 * Refreshes the service's AB flags inside a one-argument suspend lambda when the given
 * FlagsRefreshMode is REFRESH; any other mode finishes at once with Unit. invoke passes its
 * continuation to execute, which builds a fresh copy with create and starts invokeSuspend. label 1
 * marks that updateABFlags has been called and may resume later. The companion's decrypt builds
 * the message for an unexpected label in three steps. It maps a key table through a cached helper
 * and derives a shift from keySeed. It then reads one of three inputs from the end to the start,
 * looking each value up in the mapped table.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.unico.liveness.sdk.network

import android.graphics.PointF
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import io.unico.internal.FlagsRefreshMode
import io.unico.internal.MethodCache
import io.unico.internal.ReversedCipherState
import java.lang.reflect.Method
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/** Suspend lambda that refreshes the AB flags when the refresh mode asks for it. */
internal class UpdateAbFlagsLambda(
    private val release: FlagsRefreshMode,
    private val service: OzForensicsService,
    continuation: Continuation<*>?,
) : SuspendLambda(1, continuation as Continuation<Any?>?), Function1<Any?, Any?> {

    /**
     * 0 before the refresh decision, 1 after updateABFlags was called. Any other value reaches the
     * error branch.
     */
    private var label = 0

    /**
     * Returns a new instance that shares the mode and service, is bound to the given completion
     * and starts at label 0.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        val media = UpdateAbFlagsLambda(release, service, completion)
        flowTock = (flowTick + 79) % 128
        return media as Continuation<Unit>
    }

    /**
     * The parity of flowTick+27 picks the branch. On the even branch the body still runs once
     * before the exception.
     */
    fun execute(continuation: Continuation<in Unit>): Any? {
        val step = flowTick + 27
        flowTock = step % 128
        val parity = step % 2
        val media = create(continuation) as UpdateAbFlagsLambda
        if (parity == 0) {
            media.invokeSuspend(Result.success(Unit))
            throw ArithmeticException("/ by zero")
        }
        return media.invokeSuspend(Result.success(Unit))
    }

    /**
     * The argument must be a continuation accepting Unit or the cast throws ClassCastException.
     * Parity then chooses between the two calls to execute.
     */
    override fun invoke(p1: Any?): Any? {
        val step = flowTock + 49
        flowTick = step % 128
        val parity = step % 2
        val continuation = p1 as Continuation<in Unit>
        if (parity != 0) {
            execute(continuation)
            throw NullPointerException()
        }
        return execute(continuation)
    }

    /**
     * Resumable body that returns Unit, COROUTINE_SUSPENDED while updateABFlags is pending, or
     * throws for an unknown label.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Identity comparison with the enum constant. Any other mode skips the call,
                // leaves label at 0 and falls through to Unit.
                if (release === FlagsRefreshMode.REFRESH) {
                    // Set before the call so that the resumption after updateABFlags lands in
                    // branch 1.
                    label = 1
                    if (service.updateABFlags(this) === COROUTINE_SUSPENDED) {
                        val step = flowTick + 111
                        flowTock = step % 128
                        if (step % 2 == 0) {
                            throw ArithmeticException("/ by zero")
                        }
                        return COROUTINE_SUSPENDED
                    }
                }
            }

            1 -> {
                // Resumed after updateABFlags. A failure result is rethrown; otherwise the lambda
                // completes with Unit.
                result.getOrThrow()
                flowTock = (flowTick + 89) % 128
            }

            else -> {
                // Unknown label: the offset is the tap timeout shifted right by 16 plus 127. Only
                // the byte input is supplied to decrypt, and the message is thrown as
                // IllegalStateException.
                val offset = (ViewConfiguration.getTapTimeout() shr 16) + 127
                val out = arrayOfNulls<Any>(1)
                decrypt(offset, null, null, "", out)
                throw IllegalStateException((out[0] as String).intern())
            }
        }
        return Unit
    }

    companion object {
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0

        init {
            initNameTable()
        }

        private var cipherTick = 0
        private var cipherTock = 1
        private var flowTick = 0
        private var flowTock = 1
        /**
         * Key table. decrypt maps each of its chars through a helper and then indexes the mapped
         * copy with input values shifted by offset.
         */
        private var keyChars: CharArray? = CharArray(0)
        /**
         * Passed once to a helper whose int result becomes the shift used for every decoded char.
         */
        private var keySeed = 1905836924
        /**
         * The input switches are checked in order. When useByteInput is true, the bytes of
         * byteText are read. Otherwise useCharInput false selects codes and useCharInput true
         * selects text's chars.
         */
        private var useCharInput = true
        private var useByteInput = true

        /** Decodes an obfuscated string through reflectively resolved helpers. */
        private fun decrypt(
            offset: Int,
            text: String?,
            codes: IntArray?,
            byteText: String?,
            out: Array<Any?>,
        ) {
            cipherTick = (cipherTock + 125) % 128
            // ISO-8859-1 maps each char to one byte. Bytes are signed, so a char such as 0xE9
            // becomes -23, and -23 plus an offset of 127 indexes entry 104.
            val bytes = byteText?.toByteArray(Charsets.ISO_8859_1)
            val chars: CharArray?
            if (text != null) {
                val step = cipherTick + 1
                cipherTock = step % 128
                if (step % 2 == 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                chars = text.toCharArray()
                cipherTick = (cipherTock + 23) % 128
            } else {
                chars = null
            }
            // One state object holds the length and index that the loops test. It is passed as
            // both arguments to the helper after each char.
            val state = ReversedCipherState()
            var table = keyChars
            val intType = Int::class.javaPrimitiveType

            // Maps every key character through the resolved helper first
            if (table != null) {
                // A null table skips the mapping, and the later table lookups would then throw
                // NullPointerException.
                val length = table.size
                val converted = CharArray(length)
                for (index in 0 until length) {
                    val entry = table[index]
                    val value = try {
                        var method: Any? = MethodCache.find(1974738738)
                        if (method == null) {
                            method = MethodCache.load(
                                TextUtils.indexOf("", "").toChar(),
                                34 - (ViewConfiguration.getTapTimeout() shr 16),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 280,
                                -1062082454, false, "", arrayOf(intType),
                            )
                        }
                        (method as Method).invoke(null, entry.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = value
                }
                table = converted
            }

            // The shift is computed once per decode, before any input is read.
            val seed = keySeed
            val shift = try {
                var method: Any? = MethodCache.find(391397088)
                if (method == null) {
                    val distance = PointF.length(0.0f, 0.0f)
                    val tag = (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1).toChar()
                    val size = 36 - TextUtils.indexOf("", '0')
                    val position = (ViewConfiguration.getFadingEdgeLength() shr 16) + 1194
                    val zero: Byte = 0
                    method = MethodCache.load(
                        tag, size, position, -1571698248, false,
                        methodName(zero.toShort(), zero.toShort(), (zero + 1).toShort()),
                        arrayOf(intType),
                    )
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Byte path: output index i reads byte length-1-i, so three bytes are consumed in the
            // order 2, 1, 0. Each byte plus offset indexes the table, and the looked-up char minus
            // shift is the output.
            if (useByteInput) {
                cipherTock = (cipherTick + 37) % 128
                // A null byteText throws NullPointerException here.
                state.length = bytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (true) {
                    // The loop never increments state.index itself. It advances only through the
                    // helper invoked with state after each char.
                    val index = state.index
                    val length = state.length
                    if (index >= length) {
                        out[0] = String(decoded)
                        return
                    }
                    decoded[index] = (table!![bytes[length - 1 - index] + offset].code - shift).toChar()
                    try {
                        var method: Any? = MethodCache.find(-230291716)
                        if (method == null) {
                            val distance = PointF.length(0.0f, 0.0f)
                            val tag = (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1).toChar()
                            val size = 35 - TextUtils.indexOf("", "", 0, 0)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val position = 1944 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            val zero: Byte = 0
                            method = MethodCache.load(
                                tag, size, position, 1195635108, false,
                                methodName(zero.toShort(), zero.toShort(), zero.toShort()),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Codes path: unlike the other paths, this loop advances its own index. offset is
            // subtracted from each code before the lookup.
            if (!useCharInput) {
                var index = 0
                state.length = codes!!.size
                val decoded = CharArray(state.length)
                while (true) {
                    // state.index is written and read back each round, so the state always mirrors
                    // the local index.
                    state.index = index
                    index = state.index
                    var length = state.length
                    if (index >= length) {
                        break
                    }
                    length--
                    decoded[index] = (table!![codes[length - index] - offset].code - shift).toChar()
                    index++
                }
                out[0] = String(decoded)
                return
            }

            // Char path: chars must be non-null. The parity of cipherTick+23 sets the starting
            // index.
            val step = cipherTick + 23
            cipherTock = step % 128
            state.length = chars!!.size
            val decoded = CharArray(state.length)
            state.index = if (step % 2 == 0) 1 else 0
            while (true) {
                val index = state.index
                var length = state.length
                if (index >= length) {
                    val decodedText = String(decoded)
                    val last = cipherTick + 41
                    cipherTock = last % 128
                    if (last % 2 == 0) {
                        throw NullPointerException()
                    }
                    out[0] = decodedText
                    return
                }
                // The parity of this per-char step chooses one of two lookup formulas for the
                // current char.
                val turn = cipherTock + 69
                cipherTick = turn % 128
                if (turn % 2 != 0) {
                    decoded[index] = (table!![chars[length % 1 - index].code + offset].code * shift).toChar()
                    try {
                        var method: Any? = MethodCache.find(-230291716)
                        if (method == null) {
                            val tag = (TextUtils.indexOf("", '0', 0) + 1).toChar()
                            val size = MotionEvent.axisFromString("") + 36
                            val position = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1944
                            val zero: Byte = 0
                            method = MethodCache.load(
                                tag, size, position, 1195635108, false,
                                methodName(zero.toShort(), zero.toShort(), zero.toShort()),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Reads the char mirrored from the end, subtracts offset, looks it up in the
                    // table and subtracts shift.
                    length--
                    decoded[index] = (table!![chars[length - index].code - offset].code - shift).toChar()
                    try {
                        var method: Any? = MethodCache.find(-230291716)
                        if (method == null) {
                            val tag = KeyEvent.getDeadChar(0, 0).toChar()
                            val size = (Process.myTid() shr 22) + 35
                            val position = 1944 - (KeyEvent.getMaxKeyCode() shr 16)
                            val zero: Byte = 0
                            method = MethodCache.load(
                                tag, size, position, 1195635108, false,
                                methodName(zero.toShort(), zero.toShort(), zero.toShort()),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
        }

        /**
         * Builds an ISO-8859-1 string of 1 - 3*length bytes. Callers pass length 0, so one byte,
         * 115 - 2*base plus position when the table is null, is written and the table is never
         * read.
         */
        private fun methodName(offset: Short, length: Short, base: Short): String {
            var value = 115 - base * 2
            var position = 3 - offset * 3
            val size = 1 - length * 3
            val table = nameTable
            val bytes = ByteArray(size)
            var index = 0
            if (table == null) {
                value = position + value
            }
            while (true) {
                bytes[index] = value.toByte()
                index++
                position++
                if (index == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = table!![position] + value
            }
        }

        /**
         * Leaves the table empty but non-null, so methodName skips its null branch.
         */
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 217
        }
    }
}
