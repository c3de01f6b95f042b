/*
 * Supplies the capture loader injection. invoke delegates to loadInjections, which asks Injector
 * for a registered InjectedService and wraps it in a UnicoCheckLoaderInjection. When no service is
 * registered, decodeChars turns key values and the encoded tables into message text, and a
 * NotImplementedError is thrown carrying the service's simple name plus that text. decodeChars
 * fetches its helper methods through ReflectionCache, loading each one on first use with a name
 * built by decodeName, and invokes them statically. The object's init must fill the name table and
 * the keys before any decode, and the flow counters are shared mutable state updated modulo 128.
 */
package com.privora.acessobio_android.onboarding

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.sdk.capture.CharDecodeState
import io.unico.sdk.capture.InjectedService
import io.unico.sdk.capture.Injector
import io.unico.sdk.capture.ReflectionCache
import io.unico.sdk.capture.UnicoCheckLoaderInjection
import java.lang.reflect.Method
import kotlin.NotImplementedError

/**
 * Implements Function0 so the object can be passed wherever a no-argument provider is expected,
 * and invoke returns the loader injection.
 */
object SdkInjectionLambda : Function0<Any> {
    // 0x8ea91b35fd8da55e as a signed long
    private const val XOR_KEY = -0x7156e4ca02725aa2L

    /**
     * decodeName subtracts these bytes one by one from a running value, so the table must be
     * non-null whenever a name longer than one char is built.
     */
    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    private var decodeIndex = 0
    private var keyOffset = 0
    private var encodedShorts: ShortArray? = null
    private var encodedBytes: ByteArray? = null
    private var keyB = 0
    /**
     * flowLow and flowHigh stay in 0..127 because of the modulo. The parity of flowHigh + 9 picks
     * which of two key formulas decodeChars uses.
     */
    private var flowLow = 0
    private var flowHigh = 0
    /**
     * invokeState and invokeStep are updated the same way during construction and in invoke.
     */
    private var invokeState = 0
    private var invokeStep = 0

    init {
        initNameTable()
        flowLow = 0
        flowHigh = 1
        invokeState = 0
        invokeStep = 1
        initKeys()
        // With invokeStep set to 1, step is 14, so invokeState becomes 14 and the even step skips
        // the throw.
        val step = invokeStep + 13
        invokeState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    fun loadInjections(): UnicoCheckLoaderInjection {
        // A registered service is cast and wrapped, so only the missing case reaches the decoding
        // below.
        val found = Injector.find(InjectedService::class)
        if (found != null) {
            val service = found as InjectedService
            return UnicoCheckLoaderInjection(service)
        }
        val builder = StringBuilder()
            .append(InjectedService::class.simpleName)
        val groupKey = -911807572 - ExpandableListView.getPackedPositionGroup(0L)
        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // Each timeout is reduced to its sign (-1, 0 or 1) before the fixed offset is added. A
        // positive timeout gives lengthKey -95 here and charDelta -77 below.
        val lengthKey = (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) - 96
        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        val charDelta = ((if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) - 78).toShort()
        val charMask = TextUtils.indexOf("", "", 0).toByte()
        val indexKey = View.MeasureSpec.getMode(0) - 723772000
        // One-slot array that decodeChars fills with the decoded text, which is then read back as
        // a String.
        val result = arrayOfNulls<Any>(1)
        decodeChars(groupKey, lengthKey, charDelta, charMask, indexKey, result)
        // Message is the dependency's simple name followed by the decoded text
        throw NotImplementedError(builder.append(result[0] as String).toString())
    }

    // Decodes an obfuscated string into out[0]
    private fun decodeChars(
        offset: Int,
        lengthKey: Int,
        charDelta: Short,
        charMask: Byte,
        indexKey: Int,
        out: Array<Any?>
    ) {
        val state = CharDecodeState()
        val builder = StringBuilder()
        val keySnapshot = keyB
        val intType: Class<*> = Int::class.javaPrimitiveType!!
        // The length comes from a reflected two-int method called with lengthKey and keyB. A
        // result of -1 switches to reading the length from the tables.
        var length: Int = try {
            var method: Any? = ReflectionCache.lookup(1281306617)
            if (method == null) {
                val first = TextUtils.indexOf("", '0', 0, 0) + 4381
                val elapsed = SystemClock.elapsedRealtimeNanos()
                val second = ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) - 1).toChar()
                val third = View.resolveSize(0, 0) + 42
                val zero: Byte = 0
                method = ReflectionCache.load(
                    first, second, third, 2063759056, false,
                    decodeName(zero.toInt(), zero.toShort(), zero.toShort()), arrayOf(intType, intType)
                )
            }
            (method as Method).invoke(null, lengthKey, keySnapshot) as Int
        } catch (e: Throwable) {
            // Reflection wraps exceptions thrown by the invoked method, so the cause is rethrown
            // to surface the original failure. The same pattern repeats below.
            throw e.cause ?: e
        }
        // useTable is also added into the start index below, which shifts it by one when the
        // length came from the tables.
        val useTable = if (length == -1) 1 else 0
        if (useTable != 0) {
            var bytes = encodedBytes
            if (bytes != null) {
                // Each encodedBytes entry goes through a reflected one-int method to build a
                // decoded copy. With the empty array set by initKeys, the loop runs zero times and
                // bytes becomes a new empty array.
                flowHigh = (flowLow + 73) % 128
                val size = bytes.size
                val decoded = ByteArray(size)
                var pos = 0
                while (pos < size) {
                    val raw = bytes[pos]
                    val value = try {
                        var method: Any? = ReflectionCache.lookup(-1334442143)
                        if (method == null) {
                            val first = 3846 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val second = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                            val third = 56 - TextUtils.indexOf("", '0')
                            val zero: Byte = 0
                            method = ReflectionCache.load(
                                first, second, third, -2027200952, false,
                                decodeName(zero.toInt(), zero.toShort(), (zero + 1).toByte().toShort()),
                                arrayOf(intType)
                            )
                        }
                        (method as Method).invoke(null, raw.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[pos] = value
                    pos++
                    flowHigh = (flowLow + 31) % 128
                }
                bytes = decoded
            }
            if (bytes != null) {
                val step = flowHigh + 9
                flowLow = step % 128
                val high: Byte
                val low: Long
                // The parity of flowHigh + 9 chooses the formula. An odd value subtracts the long
                // constant from the table entry and takes keyB modulo that constant. An even value
                // XORs both with XOR_KEY. In both cases the entry sits at the index the reflected
                // method returns for offset and keyOffset.
                if (step % 2 != 0) {
                    val table = encodedBytes
                    val offsetSnapshot = keyOffset
                    val index = try {
                        var method: Any? = ReflectionCache.lookup(1281306617)
                        if (method == null) {
                            val first = TextUtils.getOffsetAfter("", 0) + 4380
                            val second = Color.alpha(0).toChar()
                            val third = 42 - Color.argb(0, 0, 0, 0)
                            val zero: Byte = 0
                            method = ReflectionCache.load(
                                first, second, third, 2063759056, false,
                                decodeName(zero.toInt(), zero.toShort(), zero.toShort()), arrayOf(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, offset, offsetSnapshot) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    high = (table!![index] - -8166966530558548642L).toInt().toByte()
                    low = keyB % -8166966530558548642L
                } else {
                    val table = encodedBytes
                    val offsetSnapshot = keyOffset
                    val index = try {
                        var method: Any? = ReflectionCache.lookup(1281306617)
                        if (method == null) {
                            val first = 4380 - (ViewConfiguration.getEdgeSlop() shr 16)
                            val second = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            val third = 42 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val zero: Byte = 0
                            method = ReflectionCache.load(
                                first, second, third, 2063759056, false,
                                decodeName(zero.toInt(), zero.toShort(), zero.toShort()), arrayOf(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, offset, offsetSnapshot) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    high = (table!![index].toLong() xor XOR_KEY).toInt().toByte()
                    low = keyB.toLong() xor XOR_KEY
                }
                // high and the low 32 bits of low are summed and truncated to a byte, so the
                // length always falls between -128 and 127.
                length = (high + low.toInt()).toByte().toInt()
            } else {
                // Without a byte table, the length comes from encodedShorts at offset plus the
                // unmasked keyOffset. The unmasked keyB is added and the result is truncated to a
                // short.
                length = ((encodedShorts!![offset + (keyOffset.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                    .toInt().toShort() + (keyB.toLong() xor XOR_KEY).toInt()).toShort().toInt()
            }
        }
        // A length of zero or less leaves the builder empty, so out[0] becomes an empty string.
        if (length > 0) {
            // Characters are read backward from the end of the encoded run. The start index is
            // offset plus length minus 2, shifted by the unmasked keyOffset and by useTable.
            state.index = offset + length - 2 + (keyOffset.toLong() xor XOR_KEY).toInt() + useTable
            val indexSnapshot = decodeIndex
            val target = try {
                // A reflected method seeds state.current with the first character. The object it
                // returns is the builder that receives that character.
                val cached: Any? = ReflectionCache.lookup(1283452354)
                ((if (cached == null) ReflectionCache.load(
                    KeyEvent.keyCodeFromString("") + 1795,
                    Gravity.getAbsoluteGravity(0, 0).toChar(),
                    TextUtils.getTrimmedLength("") + 44,
                    2065872107, false, "",
                    arrayOf(Any::class.java, intType, intType, Any::class.java)
                ) else cached) as Method).invoke(null, state, indexKey, indexSnapshot, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (target as StringBuilder).append(state.current)
            state.previous = state.current
            var bytes = encodedBytes
            // This XORed copy only decides, through its null check, whether the loop reads
            // encodedBytes or encodedShorts. The loop unmasks each entry itself.
            if (bytes != null) {
                val size = bytes.size
                val decoded = ByteArray(size)
                flowHigh = (flowLow + 33) % 128
                for (pos in 0 until size) {
                    decoded[pos] = (bytes[pos].toLong() xor XOR_KEY).toInt().toByte()
                }
                bytes = decoded
            }
            val fromBytes: Int
            if (bytes != null) {
                flowLow = (flowHigh + 113) % 128
                fromBytes = 1
            } else {
                fromBytes = 0
            }
            // Each later character is the previous character's code plus the unmasked entry, which
            // is shifted by charDelta, truncated and XORed with charMask. The text is therefore
            // stored as differences: with charMask 0, a previous code of 100 and a step of 3 give
            // code 103.
            state.count = 1
            while (state.count < length) {
                flowHigh = (flowLow + 11) % 128
                if (fromBytes != 0) {
                    val next = (encodedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                    state.current =
                        (state.previous.code + ((next + charDelta).toByte().toInt() xor charMask.toInt())).toChar()
                } else {
                    val next = (encodedShorts!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                    state.current =
                        (state.previous.code + ((next + charDelta).toShort().toInt() xor charMask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        out[0] = builder.toString()
    }

    /**
     * Sets the keys that decodeChars reads. keyOffset and keyB are only used after XOR with
     * XOR_KEY, and the object's init calls this before any decode can run.
     */
    fun initKeys() {
        keyOffset = -875253275
        keyB = -41048832
        decodeIndex = -693221410
        // Empty encoded stream
        encodedBytes = ByteArray(0)
    }

    /**
     * Delegates to loadInjections. With invokeStep left at 1 by init, step is 74, which is even,
     * so the branch is skipped and the injection is returned.
     */
    override fun invoke(): Any {
        invokeState = (invokeStep + 47) % 128
        val injection = loadInjections()
        val step = invokeStep + 73
        invokeState = step % 128
        if (step % 2 != 0) {
            val unused = 59 / 0
        }
        return injection
    }

    // Builds a method name from nameBytes; each byte becomes one Latin-1 char
    private fun decodeName(count: Int, start: Short, seed: Short): String {
        // size is count * 4 + 1, so the count of 0 passed by every caller in this object builds a
        // one-char name. src starts at 3 - start * 2 and is advanced before each table read.
        var src = 3 - start * 2
        val table = nameBytes
        val size = count * 4 + 1
        // The first char's code is seed * 3 + 97. Each further char subtracts the next table byte
        // from the running value.
        var value = seed * 3 + 97
        val chars = ByteArray(size)
        var pos: Int
        if (table == null) {
            value = -src + size
            pos = 0
        } else {
            pos = 0
        }
        while (true) {
            src++
            val next = pos + 1
            chars[pos] = value.toByte()
            // The check follows the first write, so with size 1 the loop returns before it ever
            // reads the table.
            if (next == size) {
                // Each byte is masked to 0..255 so that negative bytes map to Latin-1 chars rather
                // than negative codes.
                return String(CharArray(size) { (chars[it].toInt() and 0xff).toChar() })
            }
            value = -table!![src] + value
            pos = next
        }
    }

    /**
     * Called first in init, before initKeys. The empty table suffices for the one-char names
     * requested in this object.
     */
    fun initNameTable() {
        nameBytes = ByteArray(0)
        nameSeed = 41
    }
}
