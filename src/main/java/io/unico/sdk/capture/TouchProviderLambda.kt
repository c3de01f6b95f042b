/*
 * Supplies a TouchProvider through a zero-argument function object. createProvider resolves a
 * TouchListener from DependencyRegistry and wraps it in TouchWrapper, or throws
 * NotImplementedError naming TouchListener plus text from decodeName. decodeName makes two passes
 * over its input. The first turns each char into a Long through a reflectively loaded method that
 * is given the shared XorCipherState, then XORs that Long with a mask derived from cipherKey; the
 * second narrows each Long to a char. The init block sets encodedBytes and cipherKey before any
 * decoding can run.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object TouchProviderLambda : () -> TouchProvider {
    private var encodedBytes: ByteArray? = null
    private var seed = 0
    /**
     * Long key; decodeName XORs it with a fixed constant to form the mask applied to every value.
     */
    private var cipherKey = 0L

    // Control-flow counters used by the string decoder
    private var decodeTick = 0
    private var decodeTock = 1

    // Control-flow counters used by invoke()
    private var invokeTick = 0
    private var invokeTock = 1

    init {
        initEncoding()
        initKey()
        // invokeTick is 0 when init runs, so flow is 117 and odd, and the branch below is skipped.
        val flow = invokeTick + 117
        invokeTock = flow % 128
        if (flow % 2 == 0) {
            val trap = 42 / 0
        }
    }

    @JvmStatic
    fun initEncoding() {
        encodedBytes = byteArrayOf()
        seed = 12
    }

    @JvmStatic
    fun initKey() {
        cipherKey = -5212003667654134044L
    }

    fun createProvider(): TouchProvider {
        val instance = DependencyRegistry.resolve(TouchListener::class)
        if (instance != null) {
            return TouchWrapper(instance as TouchListener)
        }
        val builder = StringBuilder().append(TouchListener::class.simpleName)
        // Color.alpha(0) is 0, so key is 48751.
        val key = 48751 - Color.alpha(0)
        val decoded = arrayOfNulls<Any>(1)
        decodeName("", key, decoded)
        throw NotImplementedError(builder.append(decoded[0] as String).toString())
    }

    // Decodes an obfuscated string with a keyed XOR cipher and stores it in out[0]
    private fun decodeName(encoded: String?, key: Int, out: Array<Any?>) {
        // A null encoded string leaves source null, and the source!! on the length read then
        // throws NullPointerException.
        val source: CharArray?
        if (encoded != null) {
            decodeTick = (decodeTock + 63) % 128
            source = encoded.toCharArray()
            decodeTock = (decodeTick + 87) % 128
        } else {
            source = null
        }
        val state = XorCipherState()
        // The key is stored in the shared state before any char is processed, so the reflective
        // methods can read it.
        state.key = key
        // Unlike the rotation decoder, the output length is taken from the source, so output and
        // input always have the same length.
        val length = source!!.size
        val values = LongArray(length)
        state.index = 0
        decodeTock = (decodeTick + 45) % 128
        while (state.index < source.size) {
            val index = state.index
            val current = source[index]
            // Receives the char code and the state twice; the result must be a Long or the cast
            // throws.
            val value = try {
                var method = MethodResolver.findCached(513406987)
                if (method == null) {
                    val uptime = SystemClock.elapsedRealtime()
                    method = MethodResolver.load(
                        1952 - ExpandableListView.getPackedPositionChild(0L),
                        ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) - 1).toChar(),
                        38 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        700752162, false, methodName(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, current.code, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The mask cipherKey xor 0x918ac38e54b87c1L is the same for every char, and applying
            // it twice restores the value.
            values[index] = value xor (cipherKey xor 0x918ac38e54b87c1L)
            try {
                var method = MethodResolver.findCached(540935024)
                if (method == null) {
                    val complex = TypedValue.complexToFloat(0)
                    method = MethodResolver.load(
                        (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 1795,
                        KeyEvent.keyCodeFromString("").toChar(),
                        44 - (Process.myTid() shr 22),
                        392387161, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val decoded = CharArray(length)
        // The index is reset because the first pass leaves it at source.size; the loop again
        // relies on the reflective call to advance it.
        state.index = 0
        while (state.index < source.size) {
            val index = state.index
            // toInt().toChar() keeps only the low 16 bits of each Long.
            decoded[index] = values[index].toInt().toChar()
            try {
                var method = MethodResolver.findCached(540935024)
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val complex = TypedValue.complexToFloat(0)
                    method = MethodResolver.load(
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1795,
                        ExpandableListView.getPackedPositionGroup(0L).toChar(),
                        (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 44,
                        392387161, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The string is returned through out[0]; createProvider casts it to String.
        out[0] = String(decoded)
    }

    // Builds a reflective method name from the encoded byte table
    private fun methodName(valueSeed: Int, lengthSeed: Byte, positionSeed: Int): String {
        val data = encodedBytes
        // With all-zero seeds, size is 1, so a single byte is written and returned before the
        // table is read.
        var value = 114 - valueSeed * 3
        val size = lengthSeed * 4 + 1
        var position = positionSeed * 3 + 4
        val bytes = ByteArray(size)
        var cursor: Int
        if (data == null) {
            value = -value + size
            position++
            cursor = 0
        } else {
            cursor = 0
        }
        while (true) {
            val next = cursor + 1
            bytes[cursor] = value.toByte()
            // Stops when next reaches size, so exactly size bytes are written before the
            // ISO-8859-1 string is built.
            if (next == size) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value = -data!![position] + value
            position++
            cursor = next
        }
    }

    override fun invoke(): TouchProvider {
        // createProvider throws when no listener is registered, so invokeTick below changes only
        // when a provider is returned.
        invokeTock = (invokeTick + 49) % 128
        val provider = createProvider()
        invokeTick = (invokeTock + 93) % 128
        return provider
    }
}
