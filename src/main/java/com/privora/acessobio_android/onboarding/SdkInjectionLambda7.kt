/*
 * Supplies a CaptureHandler by resolving a DocumentCallback from ServiceLocator and wrapping it in
 * a DocumentCaptureHandler. When none is registered, it throws NotImplementedError whose message
 * is the callback type's simple name plus a suffix from decodeString. decodeString applies the
 * same shift, reflective mapping with keyValue, left rotation and optional reversal as its
 * counterpart in SdkInjectionLambda6, and loadPopup calls it with reversal on. decodeText builds
 * the name passed to MethodCache.load by adding byteTable deltas instead of subtracting them.
 * initTable and setKey run in the init block, before any decoding reads byteTable or keyValue.
 */
package com.privora.acessobio_android.onboarding

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.sdk.capture.CaptureHandler
import io.unico.sdk.capture.CipherState
import io.unico.sdk.capture.DocumentCallback
import io.unico.sdk.capture.DocumentCaptureHandler
import io.unico.sdk.capture.MethodCache
import io.unico.sdk.capture.ServiceLocator
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

internal object SdkInjectionLambda7 : Lambda<CaptureHandler>(0), Function0<CaptureHandler> {
    private var byteTable: ByteArray? = null
    private var tableSeed: Int = 0
    /**
     * Second argument to each reflective character mapping; it holds the value setKey assigns
     * during init.
     */
    private var keyValue: Int = 0
    /**
     * stateA to stateD are counters kept modulo 128, updated in init, decodeString and invoke by
     * fixed offsets.
     */
    private var stateA: Int = 0
    private var stateB: Int = 1
    private var stateC: Int = 0
    private var stateD: Int = 1

    init {
        initTable()
        setKey()
        val next = stateD + 61
        stateC = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun setKey() {
        keyValue = -1739470372
    }

    // Decodes text into out[0]: shifts each char, maps it through a reflectively loaded method,
    // then rotates the result and optionally reverses it.
    private fun decodeString(
        text: String?,
        shift: Int,
        length: Int,
        rotation: Int,
        reverse: Boolean,
        out: Array<Any?>
    ) {
        stateA = (stateB + 53) % 128
        // With length 0 the loop body never runs, and out[0] becomes an empty string whatever text
        // is.
        val chars: CharArray? = text?.toCharArray()
        val state = CipherState()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val index = state.index
            state.current = chars!![index]
            // The shift wraps within Char range; for example, 'a' (97) plus 5 gives 'f' (102)
            // before the reflective mapping replaces it.
            val shifted = (shift + state.current.code).toChar()
            result[index] = shifted
            val mapped = try {
                // A cache miss loads the mapping method with two Int parameters, named by
                // decodeText called with all-zero arguments, which yields a single byte.
                var method: Any? = MethodCache.get(-249410985)
                if (method == null) {
                    val code = 3394 - TextUtils.indexOf("", "")
                    val marker = Color.red(0).toChar()
                    val count = 45 - KeyEvent.getModifierMetaStateMask().toByte()
                    val zero: Byte = 0
                    val name = decodeText(zero, zero, zero.toInt())
                    method = MethodCache.load(code, marker, count,
                        -964750466, false, name, arrayOf<Class<*>>(Int::class.java, Int::class.java))
                }
                (method as Method).invoke(null, shifted.code, keyValue) as Char
            } catch (e: Throwable) {
                // Unwraps the reflection wrapper so callers see the mapping method's own
                // exception; other failures are rethrown unchanged.
                throw e.cause ?: e
            }
            result[index] = mapped
            // Reflective step that moves state.index forward
            try {
                var method: Any? = MethodCache.get(-1029501799)
                if (method == null) {
                    val code = 5611 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    method = MethodCache.load(code,
                        ((if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 53195).toChar(),
                        41 - View.getDefaultSize(0, 0), -167881296, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Left rotation: for length 4 and rotation 1, "wxyz" becomes "xyzw"; rotation must not
        // exceed length.
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
        }
        // Copies result backwards into a new array, so "xyzw" becomes "wzyx"; each pass depends on
        // the reflective step to move state.index on.
        if (reverse) {
            stateA = (stateB + 61) % 128
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                reversed[index] = result[length - index - 1]
                try {
                    var method: Any? = MethodCache.get(-1029501799)
                    if (method == null) {
                        val code = 5610 - TextUtils.lastIndexOf("", '0', 0)
                        val friction = ViewConfiguration.getScrollFriction()
                        method = MethodCache.load(code,
                            ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 53195).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 41, -167881296,
                            false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = reversed
        }
        out[0] = String(result)
    }

    /**
     * Each successful call creates a new DocumentCaptureHandler around whatever DocumentCallback
     * ServiceLocator returns.
     */
    fun loadPopup(): CaptureHandler {
        val found = ServiceLocator.resolve(DocumentCallback::class)
        if (found != null) {
            val callback = found as DocumentCallback
            return DocumentCaptureHandler(callback)
        }
        // On the failure path the message is DocumentCallback's simple name followed by the
        // decodeString output, and an error is thrown instead of returning a fallback handler.
        val builder = StringBuilder()
        builder.append(DocumentCallback::class.simpleName)
        val shift = TextUtils.indexOf("", '0', 0, 0) + 250
        val length = Color.blue(0) + 28
        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
        val rotation = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 6
        val out = arrayOfNulls<Any>(1)
        decodeString("", shift, length, rotation, true, out)
        throw NotImplementedError(builder.append(out[0] as String).toString())
    }

    /**
     * Function0 entry point: steps stateC from stateD, then returns the handler built by
     * loadPopup.
     */
    override fun invoke(): CaptureHandler {
        val next = stateD + 11
        stateC = next % 128
        if (next % 2 != 0) {
            loadPopup()
            throw NullPointerException()
        }
        return loadPopup()
    }

    /**
     * Produces 1 - second*3 bytes: the first is first*2+121, and each later one adds the next
     * byteTable entry starting at index third*2+4. With second 0 it returns one byte and never
     * reads the table.
     */
    private fun decodeText(first: Byte, second: Byte, third: Int): String {
        val table = byteTable
        var value = first * 2 + 121
        var position = third * 2 + 4
        val scaled = second * 3
        val bytes = ByteArray(1 - scaled)
        val last = 0 - scaled
        var index = 0
        if (table == null) {
            value += position
            position++
        }
        while (true) {
            bytes[index] = value.toByte()
            val nextIndex = index + 1
            if (index == last) {
                // Decoded as ISO-8859-1, so each byte becomes exactly one char.
                return String(bytes, Charsets.ISO_8859_1)
            }
            val delta = table!![position]
            position++
            value += delta
            index = nextIndex
        }
    }

    @JvmStatic
    fun initTable() {
        // Empty table, which decodeText reads only when it needs a second byte.
        byteTable = byteArrayOf()
        tableSeed = 128
    }
}
