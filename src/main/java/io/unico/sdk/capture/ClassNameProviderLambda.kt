/*
 * Supplies a ClassNameProvider when invoked: createClassNameProvider wraps a ClassNameHolder found
 * in ServiceRegistry in a ClassNameWrapper, and if none is registered it throws
 * NotImplementedError with a decoded message template. decode turns each input char into a Long
 * through a method that DecodeHelper resolves by reflection, XORs it with decodeKey and a fixed
 * constant, and lets a second reflected method work on a shared cursor; a later pass turns the
 * values back into chars. decodeName builds the lookup string handed to DecodeHelper from
 * nameBytes. The init block must fill nameBytes and decodeKey before any decode runs, and the Int
 * counters are object-wide mutable state.
 */
package io.unico.sdk.capture

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import util.MessageFormatter
import java.lang.reflect.Method

internal object ClassNameProviderLambda : () -> Any {
    /**
     * Walked by decodeName through direct indexing, so it must be assigned by initNameData before
     * the first lookup.
     */
    private var nameBytes: ByteArray? = null
    private var nameSeed: Int = 0
    /**
     * Stays zero until initDecodeKey runs from init; decode reads it for every char.
     */
    private var decodeKey: Long = 0L
    private var decodeTick: Int = 0
    private var decodeTock: Int = 0
    private var flagA: Int = 0
    private var flagB: Int = 0

    init {
        initNameData()
        decodeTick = 0
        decodeTock = 1
        flagB = 0
        flagA = 1
        initDecodeKey()
        // With flagB set to 0 just above, flagA becomes (0 + 97) % 128 = 97.
        flagA = (flagB + 97) % 128
    }

    /**
     * Rebuilds a string from [encoded], running each char through the
     * decoder steps that [DecodeHelper] resolves reflectively.
     */
    private fun decode(encoded: String?, key: Int, result: Array<Any?>) {
        // decodeTock is only set to 1 in init, so step is 70, even, and the exception below is not
        // reached.
        val tock = decodeTock
        val step = tock + 69
        decodeTick = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        // A null input leaves chars null, and the chars!! below then throws NullPointerException.
        val chars: CharArray? = if (encoded != null) {
            decodeTick = (tock + 109) % 128
            encoded.toCharArray()
        } else {
            null
        }
        // The loops never increment cursor.index themselves; each ends only because the reflected
        // call that receives the cursor moves the index forward.
        val cursor = KeyedDecodeCursor()
        cursor.key = key
        val length = chars!!.size
        val values = LongArray(length)
        cursor.index = 0
        while (cursor.index < chars.size) {
            val position = cursor.index
            val source = chars[position]
            val charCode = try {
                // A lookup by id comes first; only on null does decodeMethod resolve the method
                // from its arguments. It is then invoked statically with the char code and the
                // cursor.
                var method = DecodeHelper.decodeMethodI(513406987)
                if (method == null) {
                    method = DecodeHelper.decodeMethod(
                        KeyEvent.normalizeMetaState(0) + 1953,
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 38,
                        700752162,
                        false,
                        decodeName(0, -1, 0),
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, source.code, cursor, cursor) as Long
            } catch (throwable: Throwable) {
                // Rethrows the cause so callers see the reflected method's own exception rather
                // than a reflection wrapper; a throwable without a cause is rethrown as it is.
                throw throwable.cause ?: throwable
            }
            // XOR is associative, so this is the same as XORing charCode with one combined key.
            values[position] = charCode xor (decodeKey xor 0x918ac38e54b87c1L)
            try {
                var method = DecodeHelper.decodeMethodI(540935024)
                if (method == null) {
                    method = DecodeHelper.decodeMethod(
                        TextUtils.getOffsetBefore("", 0) + 1795,
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        TextUtils.indexOf("", '0') + 45,
                        392387161,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (throwable: Throwable) {
                throw throwable.cause ?: throwable
            }
        }
        val decoded = CharArray(length)
        cursor.index = 0
        while (cursor.index < chars.size) {
            val position = cursor.index
            // Only the low 16 bits survive the Long to Int to Char narrowing; for example, 0x10041
            // becomes 'A'.
            decoded[position] = values[position].toInt().toChar()
            try {
                var method = DecodeHelper.decodeMethodI(540935024)
                if (method == null) {
                    method = DecodeHelper.decodeMethod(
                        ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 1794,
                        TextUtils.indexOf("", "", 0).toChar(),
                        44 - View.combineMeasuredStates(0, 0),
                        392387161,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (throwable: Throwable) {
                throw throwable.cause ?: throwable
            }
        }
        // The caller reads the string back from result[0].
        result[0] = String(decoded)
    }

    @JvmStatic
    fun initDecodeKey() {
        decodeKey = -743265325593149252L
    }

    override fun invoke(): Any {
        // flagB stays 0 after init, so flagA becomes 47 and step below is 63, odd, so the provider
        // is returned.
        flagA = (flagB + 47) % 128
        val classNameProvider = createClassNameProvider()
        val step = flagB + 63
        flagA = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return classNameProvider
    }

    fun createClassNameProvider(): ClassNameProvider {
        // A registered holder wins; the failure path runs only when the registry has nothing for
        // ClassNameHolder.
        val holder = ServiceRegistry.getOrNull(ClassNameHolder::class)
        if (holder != null) {
            return ClassNameWrapper(holder as ClassNameHolder)
        }
        val message = StringBuilder().append(ClassNameHolder::class.simpleName)
        // A key-repeat delay below 65536 shifts to 0, which gives a key of 8429.
        val key = 8429 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val result = arrayOfNulls<Any>(1)
        decode("", key, result)
        // The decoded template is combined with the holder's simple name to build the error
        // message.
        throw NotImplementedError(MessageFormatter.format(result[0] as String, message))
    }

    /** Derives the lookup string handed to [DecodeHelper.decodeMethod] from [nameBytes]. */
    private fun decodeName(first: Byte, second: Int, third: Byte): String {
        val source = nameBytes
        // The output has first * 2 + 1 bytes. When first is 0, one byte is written and the method
        // returns before source is indexed, so an empty or null nameBytes does not fail there.
        val last = first * 2
        var position = second + 4
        var value = third * 3 + 114
        val out = ByteArray(last + 1)
        if (source == null) {
            value += -last
        }
        var index = 0
        while (true) {
            out[index] = value.toByte()
            val next = index + 1
            if (index == last) {
                // each byte becomes one char with a zero high byte
                return String(out, Charsets.ISO_8859_1)
            }
            position++
            value += -source!![position]
            index = next
        }
    }

    @JvmStatic
    fun initNameData() {
        // Runs first in init, because decodeName depends on nameBytes.
        nameBytes = byteArrayOf()
        nameSeed = 72
    }
}
