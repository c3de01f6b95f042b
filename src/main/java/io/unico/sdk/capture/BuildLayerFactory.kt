/*
 * Supplies a LayerSource by resolving a LayerStore and a Gson from ServiceLocator and wrapping
 * them in DefaultLayerSource. If either one is missing, it throws NotImplementedError with a
 * message built by decode. decode runs a string through two reflective methods fetched from
 * MethodCache. A shared CipherState carries the key and the index between those calls, and keySeed
 * is mixed into each value. init runs initTable and resetKeySeed first, so the table and the seed
 * are set before decode or lookupName can run, and invoke only wraps create with counter updates.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.graphics.a_2
import com.google.gson.Gson
import java.lang.reflect.Method
import kotlin.NotImplementedError

/**
 * Creates the [LayerSource] from the registered [LayerStore] and [Gson] instances.
 */
internal object BuildLayerFactory : Function0<LayerSource> {

    private var scrambleTable: ByteArray? = null

    private var seedValue: Int = 0

    /**
     * cursorA and cursorB are counters kept modulo 128, and their parity chooses which branch each
     * decode loop takes.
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
        this.flagA = 0
        this.flagB = 1
        resetKeySeed()
        // flagA is 0 here, so the counter is 33, which is odd, and initialization ends with flagB
        // at 33.
        val counter = this.flagA + 33
        this.flagB = counter % 128
        if (counter % 2 == 0) {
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
        if (encoded != null) {
            this.cursorB = (this.cursorA + 107) % 128
        }
        // state carries the key and the current index, and it is passed twice as the arguments to
        // each transform and advance call.
        val state = CipherState()
        state.key = key
        val length = chars!!.size
        val values = LongArray(length)
        state.index = 0
        try {
            // state.index is never incremented in this code; each step moves on only through the
            // advance method that receives state.
            while (state.index < chars.size) {
                val index = state.index
                val counter = this.cursorA + 111
                this.cursorB = counter % 128
                val intType = Int::class.java
                // cursorA does not change inside this loop, so every char takes the same branch.
                // With cursorA at 0 the counter is 111, which is odd, and the XOR branch below
                // runs.
                if (counter % 2 == 0) {
                    val ch = chars[index]
                    // The method is looked up in MethodCache by id, and load runs only when cached
                    // returns null, so the load arguments are evaluated only on a miss.
                    var transform = MethodCache.cached(513406987)
                    if (transform == null) {
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        transform = MethodCache.load(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1954,
                            View.combineMeasuredStates(0, 0).toChar(),
                            38 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1),
                            700752162, false, lookupName(0, 0, 0),
                            arrayOf<Class<*>>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    // Method.invoke returns Object, so the result is cast to Long before it is
                    // mixed with keySeed.
                    val value = (transform as Method).invoke(null, ch.code, state, state) as Long
                    // This branch multiplies the value by keySeed ORed with a fixed constant.
                    values[index] = value * (keySeed or 0x918ac38e54b87c1L)
                    var advance = MethodCache.cached(540935024)
                    if (advance == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        advance = MethodCache.load(
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1794,
                            Color.green(0).toChar(),
                            44 - View.combineMeasuredStates(0, 0),
                            392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } else {
                    val ch = chars[index]
                    var transform = MethodCache.cached(513406987)
                    if (transform == null) {
                        transform = MethodCache.load(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1953,
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                            TextUtils.getOffsetBefore("", 0) + 38,
                            700752162, false, lookupName(0, 0, 0),
                            arrayOf<Class<*>>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    val value = (transform as Method).invoke(null, ch.code, state, state) as Long
                    // This branch XORs the value with keySeed XORed with the same constant.
                    values[index] = value xor (keySeed xor 0x918ac38e54b87c1L)
                    var advance = MethodCache.cached(540935024)
                    if (advance == null) {
                        advance = MethodCache.load(
                            1795 - (ViewConfiguration.getTapTimeout() shr 16),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            TextUtils.indexOf("", '0', 0) + 45,
                            392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                }
            }
            // In the second pass, toInt().toChar() keeps only the low 16 bits of each long.
            val output = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                // cursorB is fixed within this loop. After the first loop, with cursorA at 0,
                // cursorB is 111 and the counter is 130, which is even, so every char takes the
                // path after the if.
                val counter = this.cursorB + 19
                this.cursorA = counter % 128
                if (counter % 2 != 0) {
                    output[index] = values[index].toInt().toChar()
                    var advance = MethodCache.cached(540935024)
                    if (advance == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        advance = MethodCache.load(
                            MotionEvent.axisFromString("") + 1796,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                            TextUtils.getOffsetBefore("", 0) + 44,
                            392387161, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                    // Throws ArithmeticException
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val trap = 93 / 0
                    continue
                }
                output[index] = values[index].toInt().toChar()
                var advance = MethodCache.cached(540935024)
                if (advance == null) {
                    val cpuTime = android.os.Process.getElapsedCpuTime()
                    advance = MethodCache.load(
                        Color.blue(0) + 1795,
                        ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) - 1).toChar(),
                        View.resolveSize(0, 0) + 44,
                        392387161, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            }
            // result is an out-parameter, and callers read result[0] and cast it to String.
            result[0] = String(output)
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException, so rethrowing the cause
            // surfaces the exception that the reflected method itself raised.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
    }

    @JvmStatic
    fun resetKeySeed() {
        this.keySeed = 506008493956957282L
    }

    /**
     * flagA starts at 0, and each call sets it to flagA + 67 + 69 modulo 128, which adds 8. The
     * counter therefore stays even and the source is returned. If create throws, only flagB has
     * changed.
     */
    override fun invoke(): LayerSource {
        this.flagB = (this.flagA + 67) % 128
        val source = create()
        val counter = this.flagB + 69
        this.flagA = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return source
    }

    /**
     * Resolves the [LayerStore] and [Gson] instances and builds a [DefaultLayerSource].
     * @return [LayerSource]
     */
    fun create(): LayerSource {
        // LayerStore is resolved first, and when it is missing, Gson is never looked up.
        val store = ServiceLocator.resolve(LayerStore::class)
        if (store != null) {
            val layerStore = store as LayerStore
            val gson = ServiceLocator.resolve(Gson::class)
            if (gson != null) {
                return DefaultLayerSource(layerStore, gson as Gson)
            }
            // When Gson is missing, the message combines decoded text with a builder that is
            // handed to a_2.y together with Gson's class.
            val builder = StringBuilder()
            a_2.y(Gson::class.java, builder)
            // Color.argb(0, 0, 0, 0) is 0, so this key is 62617.
            val key = Color.argb(0, 0, 0, 0) + 62617
            val result = arrayOfNulls<Any>(1)
            decode("", key, result)
            throw NotImplementedError(StringBuilders.appendAndBuild(result[0] as String, builder))
        }
        // When the store is missing, the builder starts with LayerStore's simple name before it is
        // combined with the decoded text.
        val builder = StringBuilder().append(LayerStore::class.simpleName)
        val key = 62616 - KeyEvent.getModifierMetaStateMask().toByte()
        val result = arrayOfNulls<Any>(1)
        decode("", key, result)
        throw NotImplementedError(StringBuilders.appendAndBuild(result[0] as String, builder))
    }

    /**
     * Builds the lookup name from [scrambleTable].
     */
    private fun lookupName(first: Int, second: Int, third: Short): String {
        // decode calls this with 0, 0, 0, which gives tableIndex 3, current 114 and size 1. One
        // byte is written, and the string returns before the table is ever read.
        val table = scrambleTable
        var tableIndex = 3 - third * 2
        var current = 114 - first * 3
        val size = second * 4 + 1
        val bytes = ByteArray(size)
        var position = 0
        // With no table, the start value is raised by size.
        if (table == null) {
            current += size
        }
        while (true) {
            val next = position + 1
            bytes[position] = current.toByte()
            tableIndex++
            if (next == size) {
                // Each byte becomes the char with the same low eight bits
                return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
            }
            // Every later byte is the previous value plus the next step from the table.
            current += table!![tableIndex]
            position = next
        }
    }

    @JvmStatic
    fun initTable() {
        // Runs from init before resetKeySeed.
        this.scrambleTable = byteArrayOf()
        this.seedValue = 101
    }
}
