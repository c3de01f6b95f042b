/*
 * Supplies a LayerSourceClient by resolving a LayerSource from ServiceLocator and wrapping it.
 * When none is registered, it throws NotImplementedError with text produced by decode. decode
 * passes a string through two reflective methods taken from MethodCache, sharing a CipherState for
 * the key and the index and mixing in keySeed. init sets the table, the seed and the counters
 * before any other member runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.NotImplementedError

/**
 * Creates the [LayerSourceClient] for the registered [LayerSource].
 */
internal object SurfaceTextureFactory : Function0<LayerSourceClient> {

    private var scrambleTable: ByteArray? = null

    private var seedValue: Int = 0

    /**
     * cursorA and cursorB are counters kept modulo 128, and cursorA's parity chooses the
     * first-pass branch in decode.
     */
    private var cursorA: Int = 0

    private var cursorB: Int = 0

    /**
     * flagA and flagB are counters kept modulo 128 that init and invoke update.
     */
    private var flagA: Int = 0

    private var flagB: Int = 0

    /**
     * Mixed into every first-pass value in decode; resetKeySeed sets it to a fixed constant.
     */
    private var keySeed: Long = 0L

    init {
        initTable()
        this.cursorA = 0
        this.cursorB = 1
        this.flagB = 0
        this.flagA = 1
        resetKeySeed()
        // flagA is 1 here, so the counter is 6, which is even, and initialization ends with flagB
        // at 6.
        val counter = this.flagA + 5
        this.flagB = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Turns [encoded] char by char into a string through cached reflective methods
     * keyed by [key] and stores it in result[0].
     */
    private fun decode(encoded: String?, key: Int, result: Array<Any?>) {
        // A null encoded leaves chars null, and the !! below then throws NullPointerException.
        val chars = encoded?.toCharArray()
        val state = CipherState()
        state.key = key
        val length = chars!!.size
        val values = LongArray(length)
        state.index = 0
        // On the first call cursorB is 1, so cursorA becomes 60 and keeps that value through the
        // first loop.
        this.cursorA = (this.cursorB + 59) % 128
        try {
            // state.index is never incremented in this code; each step moves on only through the
            // advance method that receives state.
            while (state.index < chars.size) {
                val index = state.index
                val counter = this.cursorA + 81
                this.cursorB = counter % 128
                val intType = Int::class.java
                // With cursorA at 60 the counter is 141, which is odd, so every char takes the XOR
                // branch.
                if (counter % 2 == 0) {
                    val ch = chars[index]
                    // load runs only when cached returns null, so the load arguments are evaluated
                    // only on a miss.
                    var transform = MethodCache.cached(513406987)
                    if (transform == null) {
                        val realtime = SystemClock.elapsedRealtime()
                        transform = MethodCache.load(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 1953,
                            (1 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1)).toChar(),
                            37 - android.os.Process.getGidForName(""),
                            700752162, false, lookupName(0, 0, 0),
                            arrayOf<Class<*>>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    val value = (transform as Method).invoke(null, ch.code, state, state) as Long
                    // This branch multiplies the value by keySeed taken modulo a fixed constant.
                    values[index] = keySeed % 655463106147485633L * value
                    var advance = MethodCache.cached(540935024)
                    if (advance == null) {
                        val realtime = SystemClock.elapsedRealtime()
                        advance = MethodCache.load(
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1795,
                            Color.green(0).toChar(),
                            (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1) + 43,
                            392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } else {
                    val ch = chars[index]
                    var transform = MethodCache.cached(513406987)
                    if (transform == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        transform = MethodCache.load(
                            1954 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            KeyEvent.normalizeMetaState(0).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 38,
                            700752162, false, lookupName(0, 0, 0),
                            arrayOf<Class<*>>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    val value = (transform as Method).invoke(null, ch.code, state, state) as Long
                    // This branch XORs the value with keySeed XORed with a fixed constant.
                    values[index] = value xor (keySeed xor 0x918ac38e54b87c1L)
                    var advance = MethodCache.cached(540935024)
                    if (advance == null) {
                        advance = MethodCache.load(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1795,
                            KeyEvent.getDeadChar(0, 0).toChar(),
                            44 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                }
            }
            // The second pass has no branch: toInt().toChar() keeps the low 16 bits of each long.
            val output = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                this.cursorB = (this.cursorA + 67) % 128
                output[index] = values[index].toInt().toChar()
                var advance = MethodCache.cached(540935024)
                if (advance == null) {
                    advance = MethodCache.load(
                        1794 - TextUtils.lastIndexOf("", '0'),
                        (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                        44 - TextUtils.getOffsetBefore("", 0),
                        392387161, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            }
            // result is an out-parameter, and create reads result[0] and casts it to String.
            result[0] = String(output)
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException, so rethrowing the cause
            // surfaces the reflected method's own exception.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
    }

    @JvmStatic
    fun resetKeySeed() {
        this.keySeed = 3750429104804738400L
    }

    /**
     * Only flagB changes here, and it is recomputed from flagA, which nothing changes after init,
     * so it ends at 6 on every call. The counters have no effect on the returned client.
     */
    override fun invoke(): LayerSourceClient {
        this.flagB = (this.flagA + 91) % 128
        val client = create()
        this.flagB = (this.flagA + 5) % 128
        return client
    }

    /**
     * Resolves the [LayerSource] and wraps it in a [LayerSourceClient].
     * @return [LayerSourceClient]
     */
    fun create(): LayerSourceClient {
        // The resolved value is cast to LayerSource and wrapped directly.
        val source = ServiceLocator.resolve(LayerSource::class)
        if (source != null) {
            return LayerSourceClient(source as LayerSource)
        }
        // When no LayerSource is registered, the builder starts with its simple name before it is
        // combined with the decoded text.
        val builder = StringBuilder().append(LayerSource::class.simpleName)
        // View.MeasureSpec.getSize(0) is 0, so this key is 1259.
        val key = 1259 - View.MeasureSpec.getSize(0)
        val result = arrayOfNulls<Any>(1)
        decode("", key, result)
        throw NotImplementedError(StringBuilders.appendAndBuild(result[0] as String, builder))
    }

    /**
     * Builds the lookup name from [scrambleTable].
     */
    private fun lookupName(first: Byte, second: Int, third: Short): String {
        // decode calls this with 0, 0, 0, which gives tableIndex 4, current 114 and last 0. The
        // single byte is written, and the string returns before the table is ever read.
        var tableIndex = first * 4 + 4
        val table = scrambleTable
        var current = second * 3 + 114
        val last = third * 2
        val bytes = ByteArray(last + 1)
        var position = 0
        // With no table, the start value is raised by last and the table position moves forward by
        // one.
        if (table == null) {
            current = last + current
            tableIndex++
        }
        while (true) {
            bytes[position] = current.toByte()
            if (position == last) {
                // Each byte becomes the char with the same low eight bits
                return String(CharArray(last + 1) { (bytes[it].toInt() and 0xff).toChar() })
            }
            // Every later byte adds the next step from the table to the previous value.
            val step = table!![tableIndex]
            position++
            current += step
            tableIndex++
        }
    }

    @JvmStatic
    fun initTable() {
        // Runs from init before resetKeySeed.
        this.scrambleTable = byteArrayOf()
        this.seedValue = 20
    }
}
