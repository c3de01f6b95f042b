/*
 * Supplies the registered CameraAvailable implementation wrapped in a LockedCanvas, and throws
 * NotImplementedError when none is registered. invoke delegates to lookup, which asks
 * ServiceLocator and only on failure builds the error text through str. str turns each input
 * character into a value through methods fetched from MethodCache and advanced through a shared
 * ErrorBio state, then turns those values into characters in a second pass. The init block must
 * fill table and seed before str or decodeName can run.
 */
package io.unico.sdk.capture

import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object CameraAvailabilityLookup : Function0<LockedCanvas> {

    /**
     * Lets the object stand wherever a zero-argument function yielding a LockedCanvas is expected;
     * the result is exactly what lookup returns.
     */
    override operator fun invoke(): LockedCanvas {
        invokeCounter = (invokeStep + 109) % 128
        val canvas = lookup()
        invokeCounter = (invokeStep + 27) % 128
        return canvas
    }

    fun lookup(): LockedCanvas {
        // A null here means no implementation is registered, and control falls through to the
        // throw below.
        val service = ServiceLocator.findService(CameraAvailable::class)
        if (service != null) {
            return LockedCanvas(service as CameraAvailable)
        }
        val name = CameraAvailable::class.simpleName
        val message = arrayOfNulls<Any>(1)
        // str writes its output into message[0], which is read back as a String for the exception
        // text.
        str("", View.resolveSize(0, 0) + 61667, message)
        throw NotImplementedError("$name${message[0] as String}")
    }

    private var decodeCounter = 0
    private var decodeStep = 0
    private var invokeStep = 0
    private var invokeCounter = 0

    // Declared before the init block so that its assignments are not overwritten.
    private var seed: Long = 0
    private var table: ByteArray? = null
    private var tableBase = 0

    /**
     * initBytes runs before initKey, and both must finish before any call to str, because str
     * reads seed and decodeName reads table.
     */
    init {
        initBytes()
        decodeCounter = 0
        decodeStep = 1
        invokeStep = 0
        invokeCounter = 1
        initKey()
        invokeCounter = (invokeStep + 13) % 128
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private fun str(encoded: String, key: Int, out: Array<Any?>) {
        decodeCounter = (decodeStep + 101) % 128
        val chars = encoded.toCharArray()
        val state = ErrorBio()
        state.key = key
        val length = chars.size
        val values = LongArray(length)
        state.index = 0
        val result = CharArray(length)
        try {
            // The loop has no increment of its own; it ends only because the advance method moves
            // state.index forward on each pass.
            while (state.index < chars.size) {
                val index = state.index
                val c = chars[index]
                // A null from cached means the method has not been resolved yet, so it is resolved
                // with the fixed arguments below.
                var transform = MethodCache.cached(513406987)
                if (transform == null) {
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    transform = MethodCache.resolve(
                        (ViewConfiguration.getTapTimeout() shr 16) + 1953,
                        (TextUtils.indexOf("", '0') + 1).toChar(),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 39,
                        700752162,
                        false,
                        decodeName(zero, minusOne.toInt(), (minusOne + 1).toByte().toInt()),
                        arrayOf<Class<*>>(Integer.TYPE, Any::class.java, Any::class.java)
                    )
                }
                // The null receiver means a static method is called, given the character code and
                // the same state object twice.
                val value = (transform as Method).invoke(null, c.code, state, state) as Long
                // The decoded value depends on seed, so a seed not yet set by initKey gives
                // different characters.
                values[index] = value xor (seed xor 0x918ac38e54b87c1L)
                var advance = MethodCache.cached(540935024)
                if (advance == null) {
                    advance = MethodCache.resolve(
                        (Process.myPid() shr 22) + 1795,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 44,
                        392387161,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            }
            // Resetting the index makes the second pass start at the first character again.
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                // Narrowing Long to Int and then to Char keeps only the low 16 bits of each value.
                result[index] = values[index].toInt().toChar()
                var advance = MethodCache.cached(540935024)
                if (advance == null) {
                    advance = MethodCache.resolve(
                        1795 - TextUtils.indexOf("", "", 0, 0),
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                        44 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        392387161,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            }
        } catch (t: Throwable) {
            // Method.invoke wraps a thrown exception in InvocationTargetException, so its cause is
            // rethrown to surface the original error.
            throw t.cause ?: t
        }
        val decoded = String(result)
        decodeCounter = (decodeStep + 95) % 128
        out[0] = decoded
    }

    // Builds a short string from the byte table, one byte per character.
    private fun decodeName(seedByte: Byte, offset: Int, count: Int): String {
        var value = 114 - seedByte * 2
        // The length grows by four per count; a count of 0 gives a one-character string holding
        // only the starting value.
        val size = count * 4 + 1
        var position = offset + 4
        val source = table
        val bytes = ByteArray(size)
        var index: Int
        if (source == null) {
            value += -position
            index = 0
        } else {
            index = 0
        }
        // Each later byte is the previous value minus the next table entry, so table must hold at
        // least size - 1 entries past position.
        while (true) {
            bytes[index] = value.toByte()
            if (++index == size) {
                return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
            }
            position++
            value += -source!![position]
        }
    }

    fun initKey() {
        this.seed = 4900570695102527413L
    }

    fun initBytes() {
        this.table = byteArrayOf()
        this.tableBase = 114
    }

}
