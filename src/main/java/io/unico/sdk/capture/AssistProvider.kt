/*
 * Supplies AssistComponent instances: invoking the object asks ServiceLocator for a
 * ThumbnailComponent and wraps it, and when none is registered it builds a message and throws
 * NotImplementedError. The message suffix comes from decode, which runs each character through two
 * static methods fetched from MethodCache, or resolved on a cache miss, with one CipherState
 * passed between them. nameOf supplies a method name for that resolution from nameTable. The init
 * block must run initNameTable and initKey first, since nameOf reads nameTable and decode reads
 * xorKey.
 */
package io.unico.sdk.capture

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Implementing () -> AssistComponent lets the object be passed wherever a factory function is
 * expected; each call goes to invoke.
 */
internal object AssistProvider : () -> AssistComponent {

    /**
     * Read by nameOf, but only when it builds a name longer than one byte.
     */
    private var nameTable: ByteArray? = null
    private var nameSeed: Int = 0
    /**
     * Combined with a second constant in decode to form the mask for each reflective result; it
     * stays zero until initKey runs.
     */
    private var xorKey: Long = 0

    // Bookkeeping counters updated on every call
    private var decodeCounterA: Int = 0
    private var decodeCounterB: Int = 0
    private var invokeCounterA: Int = 0
    private var invokeCounterB: Int = 0

    init {
        initNameTable()
        decodeCounterA = 0
        decodeCounterB = 1
        invokeCounterA = 0
        invokeCounterB = 1
        initKey()
        invokeCounterB = (invokeCounterA + 27) % 128
    }

    @JvmStatic
    fun initKey() {
        xorKey = -8665154208915650697L
    }

    // Decodes an obfuscated string; each cipher step is a method resolved by reflection
    private fun decode(text: String?, key: Int, out: Array<Any?>) {
        val chars = text?.toCharArray()
        val state = CipherState()
        state.key = key
        val length = chars!!.size
        val values = LongArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val position = state.index
            val current = chars[position]
            val value = try {
                // A cached method is used when present; otherwise one is resolved from the
                // arguments built below. It is invoked with a null receiver, so it must be static.
                val method = MethodCache.get(513406987) ?: run {
                    val version = 1953 - (KeyEvent.getMaxKeyCode() shr 16)
                    val marker = TextUtils.getOffsetBefore("", 0).toChar()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val argCount = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 37
                    MethodCache.resolve(
                        version, marker, argCount,
                        700752162, false, nameOf(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, current.code, state, state) as Long
            } catch (e: Throwable) {
                // Reflection wraps failures of the called method in InvocationTargetException, and
                // rethrowing the cause gives callers the original exception.
                throw e.cause ?: e
            }
            // The mask is xorKey xored with a constant, so the result depends on initKey having
            // run.
            values[position] = value xor (xorKey xor 0x918ac38e54b87c1L)
            try {
                val method = MethodCache.get(540935024) ?: run {
                    val version = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1795
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    MethodCache.resolve(
                        version,
                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar(),
                        (ViewConfiguration.getTouchSlop() shr 8) + 44, 392387161, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val decoded = CharArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val position = state.index
            decodeCounterB = (decodeCounterA + 117) % 128
            // toInt().toChar() keeps only the low 16 bits of each value, so higher bits left by
            // the mask are dropped.
            decoded[position] = values[position].toInt().toChar()
            try {
                val method = MethodCache.get(540935024) ?: MethodCache.resolve(
                    (ViewConfiguration.getEdgeSlop() shr 16) + 1795,
                    View.resolveSize(0, 0).toChar(),
                    44 - (ViewConfiguration.getEdgeSlop() shr 16), 392387161, false, "",
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            decodeCounterA = (decodeCounterB + 95) % 128
        }
        // The result goes back through out[0] rather than a return value, and callers cast it to
        // String.
        out[0] = String(decoded)
    }

    override fun invoke(): AssistComponent {
        invokeCounterB = (invokeCounterA + 89) % 128
        val assist = createAssist()
        val check = invokeCounterB + 59
        invokeCounterA = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return assist
    }

    fun createAssist(): AssistComponent {
        // Yields null when no ThumbnailComponent is registered; a non-null result is cast and
        // wrapped.
        val thumbnail = ServiceLocator.resolve(ThumbnailComponent::class)
        if (thumbnail != null) {
            return AssistComponent(thumbnail as ThumbnailComponent)
        }
        // With a touch slop below 256 the shift gives 0, so the key is 3061.
        val key = (ViewConfiguration.getTouchSlop() shr 8) + 3061
        val out = arrayOfNulls<Any>(1)
        decode("",
            key, out)
        // The message is the simple class name followed by the decoded suffix.
        throw NotImplementedError("${ThumbnailComponent::class.simpleName}${out[0] as String}")
    }

    // Builds a reflective method name from the name table
    private fun nameOf(offset: Byte, half: Int, base: Int): String {
        var value = 114 - base * 3
        val table = nameTable
        val doubled = half * 2
        var position = 4 - offset * 3
        val bytes = ByteArray(1 - doubled)
        val last = 0 - doubled
        var index = 0
        if (table == null) {
            val next = position + 1
            value = position + -value
            position = next
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                return java.lang.String(bytes, 0).toString()
            }
            index++
            val step = table!![position]
            position++
            value += -step
        }
    }

    @JvmStatic
    fun initNameTable() {
        nameTable = byteArrayOf()
        nameSeed = 161
    }
}
