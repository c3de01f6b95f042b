/*
 * Sends a list of telemetry events. Gson first turns the events into a JSON tree, and the tree is
 * wrapped in a TelemetryPayload, either plain or encrypted through the service's encryptor. The
 * service then supplies the events API, which sends the payload. invoke hands its continuation to
 * execute, which builds a fresh copy with create and starts invokeSuspend. label tracks three
 * stages: before getEventsApi, after it, and after send. likeCompObj carries the payload across a
 * suspension of getEventsApi. The companion's decrypt, with methodName and the name table, is used
 * here only for the message of an unexpected label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.unico.liveness.sdk.network

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.unico.internal.EventsApi
import io.unico.internal.GsonProvider
import io.unico.internal.MethodCache
import io.unico.internal.RotatedCipherState
import io.unico.internal.TelemetryEncryptor
import io.unico.internal.TelemetryEvent
import io.unico.internal.TelemetryPayload
import java.lang.reflect.Method
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.sign

/** Suspend lambda that sends telemetry events, encrypted unless JWS and encryption are both off. */
internal class SendTelemetryEventsLambda(
    private val events: List<TelemetryEvent>,
    private val service: OzForensicsService,
    continuation: Continuation<*>?,
) : SuspendLambda(1, continuation as Continuation<Any?>?), Function1<Any?, Any?> {

    /**
     * Keeps the payload between the first and second stage so it survives a suspension of
     * getEventsApi. It is cleared before send.
     */
    private var likeCompObj: Any? = null
    /**
     * 0 before getEventsApi, 1 while waiting on it, 2 while waiting on send. Any other value
     * reaches the error branch.
     */
    private var label: Int = 0

    /**
     * Returns a new instance bound to the given completion that shares the events and service and
     * starts at label 0.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        val percentage = SendTelemetryEventsLambda(events, service, completion)
        val step = flowTick + 95
        flowTock = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return percentage as Continuation<Unit>
    }

    /**
     * Function1 entry point. The argument must be a continuation accepting Unit, otherwise the
     * cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        flowTick = (flowTock + 17) % 128
        val value = execute(p1 as Continuation<in Unit>)
        val step = flowTick + 79
        flowTock = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Resumable body. Each branch sets label before a call that may suspend, so a resumption
     * continues at the next stage instead of repeating work.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val value: Any?
        val payload: TelemetryPayload
        when (label) {
            0 -> {
                result.getOrThrow()
                // The tree is built once. It is either wrapped directly or wrapped, serialized and
                // encrypted.
                val element: JsonElement = GsonProvider.gson().toJsonTree(events)
                var built: TelemetryPayload? = null
                // The plain payload is chosen only when JWS is off and the encryptor reports
                // itself disabled. Every other combination leaves built null and goes to
                // encryption.
                if (!service.config.telemetryJwsEnabled) {
                    flowTick = (flowTock + 69) % 128
                    if (!service.telemetryEncryptor.isEnabled()) {
                        built = TelemetryPayload(element)
                    }
                }
                if (built == null) {
                    val gson: Gson = GsonProvider.gson()
                    // The plain payload is serialized to a JSON string, and that string is what
                    // the encryptor receives. The encryptor's output is turned back into a tree
                    // and wrapped in a new payload.
                    val json = gson.toJson(TelemetryPayload(element))
                    val encryptor: TelemetryEncryptor = service.telemetryEncryptor
                    val encrypted = encryptor.encrypt(json)
                    val encryptedElement: JsonElement = GsonProvider.gson().toJsonTree(encrypted)
                    built = TelemetryPayload(encryptedElement)
                }
                payload = built
                likeCompObj = payload
                label = 1
                // The service may return the events API directly or COROUTINE_SUSPENDED, in which
                // case this frame resumes with label 1.
                value = service.getEventsApi(this)
                if (value === COROUTINE_SUSPENDED) {
                    val step = flowTick + 65
                    flowTock = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    return COROUTINE_SUSPENDED
                }
            }

            1 -> {
                // Resumed after getEventsApi: restores the payload saved before suspending, then
                // takes the API from the result.
                payload = likeCompObj as TelemetryPayload
                value = result.getOrThrow()
            }

            2 -> {
                // Resumed after send. Any failure is rethrown; otherwise the work is done.
                result.getOrThrow()
                return Unit
            }

            else -> {
                // Unknown label: rotation is 15 minus the sign of the uptime, so it is 14 for any
                // positive uptime. The message is built by decrypt and thrown as
                // IllegalStateException.
                val uptime = SystemClock.uptimeMillis()
                val rotation = 15 - uptime.sign
                val length = -16777169 - Color.rgb(0, 0, 0)
                val shift = (ViewConfiguration.getJumpTapTimeout() shr 16) + 254
                val out = arrayOfNulls<Any>(1)
                decrypt(rotation, false, length, "", shift, out)
                throw IllegalStateException((out[0] as String).intern())
            }
        }
        // A result that is not an EventsApi makes the cast throw ClassCastException.
        val eventsApi = value as EventsApi
        // The saved payload is released, and label 2 makes the resumption after send return Unit.
        likeCompObj = null
        label = 2
        if (eventsApi.send(payload, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        return Unit
    }

    /**
     * Creates a fresh copy for the continuation and runs it from label 0. It returns Unit or
     * COROUTINE_SUSPENDED.
     */
    fun execute(continuation: Continuation<in Unit>): Any? {
        flowTock = (flowTick + 97) % 128
        val value = (create(continuation) as SendTelemetryEventsLambda).invokeSuspend(Result.success(Unit))
        val step = flowTock + 5
        flowTick = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return value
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
         * Passed together with each shifted char to the first helper in decrypt.
         */
        private var keySeed = -275074501

        /** Decodes an obfuscated string through reflectively resolved helpers, then rotates and reverses it. */
        private fun decrypt(
            rotation: Int,
            reverse: Boolean,
            length: Int,
            text: String?,
            shift: Int,
            out: Array<Any?>,
        ) {
            // The parity of cipherTick+15 decides whether decoding goes ahead.
            val step = cipherTick + 15
            cipherTock = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            // text may be null here, but the loop dereferences chars with !!. A null text with a
            // positive length therefore throws NullPointerException.
            val chars = text?.toCharArray()
            val state = RotatedCipherState()
            // The output has length chars, not text's length. A text shorter than length throws
            // ArrayIndexOutOfBoundsException in the loop.
            var decoded = CharArray(length)
            state.index = 0
            val intType = Int::class.javaPrimitiveType
            // state.index is never incremented in this loop body. It advances only through the
            // helper that receives state after each char.
            while (state.index < length) {
                val index = state.index
                state.current = chars!![index]
                // Each char is first offset by shift. The helper then replaces it with a value
                // computed from the shifted code and keySeed.
                val shifted = (shift + state.current.code).toChar()
                decoded[index] = shifted
                val seed = keySeed
                val value = try {
                    // The method is resolved once through load when find has no entry for this id.
                    // The name passed to load is empty and the two parameters are ints.
                    var method: Any? = MethodCache.find(-88423680)
                    if (method == null) {
                        val tag = (ExpandableListView.getPackedPositionType(0L) + 46808).toChar()
                        val distance = PointF.length(0.0f, 0.0f)
                        val size = (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 32
                        val otherDistance = PointF.length(0.0f, 0.0f)
                        val position = 314 - (if (otherDistance > 0.0f) 1 else if (otherDistance == 0.0f) 0 else -1)
                        method = MethodCache.load(tag, size, position, 1337930840, false, "", arrayOf(intType, intType))
                    }
                    (method as Method).invoke(null, shifted.code, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = value
                try {
                    // The second helper is called for its effect on state; it is given state as
                    // both arguments.
                    var method: Any? = MethodCache.find(-1685282067)
                    if (method == null) {
                        val tag = (16112 - KeyEvent.getDeadChar(0, 0)).toChar()
                        val size = Color.blue(0) + 34
                        val position = 1615 - TextUtils.getCapsMode("", 0, 0)
                        val first = (nameTable!![1] + 1).toByte()
                        val second = first
                        method = MethodCache.load(
                            tag, size, position, 780752309, false,
                            methodName(first, second.toInt(), second.toInt()),
                            arrayOf(Any::class.java, Any::class.java),
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipherTock = (cipherTick + 99) % 128
            }
            // Rotates left by rotation places. With length 5 and rotation 2, abcde becomes cdeab.
            // A rotation larger than length makes arraycopy throw IndexOutOfBoundsException.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                val head = state.rotation
                System.arraycopy(copy, 0, decoded, length - head, head)
                val tail = state.rotation
                System.arraycopy(copy, tail, decoded, 0, length - tail)
            }
            // Optional reversal; the one call in this file passes false. When enabled, output
            // index i takes decoded[length - i - 1].
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                cipherTick = (cipherTock + 95) % 128
                while (true) {
                    val index = state.index
                    if (index >= length) {
                        decoded = reversed
                        break
                    }
                    reversed[index] = decoded[length - index - 1]
                    try {
                        var method: Any? = MethodCache.find(-1685282067)
                        if (method == null) {
                            val tag = (16112 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            val size = 34 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val cpuTime = Process.getElapsedCpuTime()
                            val position = 1616 - cpuTime.sign
                            val first = (nameTable!![1] + 1).toByte()
                            val second = first
                            method = MethodCache.load(
                                tag, size, position, 780752309, false,
                                methodName(first, second.toInt(), second.toInt()),
                                arrayOf(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // The string is built before the final counter step, and the parity of that step
            // decides whether it is stored.
            val decodedText = String(decoded)
            val last = cipherTock + 25
            cipherTick = last % 128
            if (last % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            // The method returns nothing, so the result travels through out[0] and callers intern
            // it.
            out[0] = decodedText
        }

        /**
         * Builds an ISO-8859-1 string of length*4 + 1 bytes. The first byte is base*2 + 105,
         * negated and offset by position when the table is null. Each later byte subtracts the
         * next table entry from the running value.
         */
        private fun methodName(base: Byte, offset: Int, length: Int): String {
            val last = length * 4
            val table = nameTable
            var value = base * 2 + 105
            var position = 4 - offset * 4
            val bytes = ByteArray(last + 1)
            var index = 0
            if (table == null) {
                value = -value + position++
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = table!![position]
                index++
                position++
                value = -next + value
            }
        }

        /**
         * Leaves the table empty but non-null, so any indexed read of it throws
         * ArrayIndexOutOfBoundsException.
         */
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 66
        }
    }
}
