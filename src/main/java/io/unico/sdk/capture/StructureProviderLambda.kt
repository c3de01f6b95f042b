/*
 * Supplies a StructureProvider when invoked: createStructureProvider wraps a StructureHolder found
 * in ServiceRegistry in a StructureWrapper, and if none is registered it throws
 * NotImplementedError with a decoded message template. decode reads length chars of encodedChars
 * from offset and passes each through three methods resolved by reflection via DecodeHelper. One
 * maps the char code to a Long, one mixes that with the position, decodeKey and key, and one works
 * on the shared cursor. A second pass narrows the results to chars. init must run initNameData and
 * initDecodeData before decode, and the Int counters are object-wide mutable state that also
 * steers how decode reads.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import util.MessageFormatter
import java.lang.reflect.Method

internal object StructureProviderLambda : () -> Any {
    private var nameBytes: ByteArray? = null
    private var nameSeed: Int = 0
    private var decodeKey: Long = 0L
    /**
     * lateinit, so a read before initDecodeData throws UninitializedPropertyAccessException.
     */
    private lateinit var encodedChars: CharArray
    private var decodeTick: Int = 0
    private var decodeTock: Int = 0
    private var flagA: Int = 0
    private var flagB: Int = 0

    init {
        initNameData()
        decodeTick = 0
        decodeTock = 1
        flagA = 0
        flagB = 1
        initDecodeData()
        // With flagA set to 0 above, flagB becomes (0 + 1) % 128 = 1.
        flagB = (flagA + 1) % 128
    }

    /**
     * Rebuilds a string from [encodedChars], running each char through the
     * decoder steps that [DecodeHelper] resolves reflectively.
     */
    private fun decode(offset: Int, length: Int, key: Char, result: Array<Any?>) {
        // Unlike the keyed cursor in ClassNameProviderLambda, this cursor does not carry the key;
        // key goes straight into the mixing call.
        val cursor = DecodeCursor()
        val values = LongArray(length)
        cursor.index = 0
        // The loop ends only because the reflected cursor call moves cursor.index forward.
        while (cursor.index < length) {
            val position = cursor.index
            // decodeTock does not change inside this loop, so every char of one call is read in
            // the same direction. On the first call decodeTock is 1, step is 36 and even, so chars
            // are read forward from offset.
            val step = decodeTock + 35
            decodeTick = step % 128
            val longType = Long::class.javaPrimitiveType!!
            val intType = Int::class.javaPrimitiveType!!
            if (step % 2 != 0) {
                // the counter's parity decides in which direction the table is read
                val source = encodedChars[offset - position]
                val charCode = try {
                    var method = DecodeHelper.decodeMethodI(-1726319290)
                    if (method == null) {
                        method = DecodeHelper.decodeMethod(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 3903,
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            49 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            -1371067281,
                            false,
                            decodeName(0, 1, 0),
                            arrayOf<Class<*>>(intType)
                        )
                    }
                    (method as Method).invoke(null, source.code) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                // Position, current key and the key char are passed along. The mixed Long is
                // stored as it is, with no extra XOR.
                val index = cursor.index.toLong()
                val currentKey = decodeKey
                val mixed = try {
                    var method = DecodeHelper.decodeMethodI(483691620)
                    if (method == null) {
                        // The size is narrowed to Byte, so a size above 127 wraps negative; size -
                        // 4 then becomes third in decodeName and sets how many bytes it reads.
                        val size = nameBytes!!.size.toByte()
                        method = DecodeHelper.decodeMethod(
                            3803 - KeyEvent.getDeadChar(0, 0),
                            (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                            43 - TextUtils.getOffsetBefore("", 0),
                            730453325,
                            false,
                            decodeName(0, size.toInt(), (size - 4).toByte()),
                            arrayOf<Class<*>>(longType, longType, longType, intType)
                        )
                    }
                    (method as Method).invoke(null, charCode, index, currentKey, key.code) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                values[position] = mixed
                try {
                    var method = DecodeHelper.decodeMethodI(1690502892)
                    if (method == null) {
                        method = DecodeHelper.decodeMethod(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 4298,
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 82,
                            1402888133,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            } else {
                // Reading forward needs offset + length <= encodedChars.size, or
                // ArrayIndexOutOfBoundsException is thrown.
                val source = encodedChars[offset + position]
                val charCode = try {
                    var method = DecodeHelper.decodeMethodI(-1726319290)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        // Maps the float to -1, 0 or 1 by sign.
                        val volumeSign = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
                        method = DecodeHelper.decodeMethod(
                            View.getDefaultSize(0, 0) + 3903,
                            (volumeSign - 1).toChar(),
                            49 - KeyEvent.normalizeMetaState(0),
                            -1371067281,
                            false,
                            decodeName(0, 1, 0),
                            arrayOf<Class<*>>(intType)
                        )
                    }
                    (method as Method).invoke(null, source.code) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                val index = cursor.index.toLong()
                val currentKey = decodeKey
                val mixed = try {
                    var method = DecodeHelper.decodeMethodI(483691620)
                    if (method == null) {
                        val size = nameBytes!!.size.toByte()
                        method = DecodeHelper.decodeMethod(
                            (Process.myTid() shr 22) + 3803,
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            43 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                            730453325,
                            false,
                            decodeName(0, size.toInt(), (size - 4).toByte()),
                            arrayOf<Class<*>>(longType, longType, longType, intType)
                        )
                    }
                    (method as Method).invoke(null, charCode, index, currentKey, key.code) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                values[position] = mixed
                try {
                    var method = DecodeHelper.decodeMethodI(1690502892)
                    if (method == null) {
                        method = DecodeHelper.decodeMethod(
                            4297 - TextUtils.lastIndexOf("", '0'),
                            (Process.myPid() shr 22).toChar(),
                            Color.green(0) + 82,
                            1402888133,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }
        }
        val chars = CharArray(length)
        cursor.index = 0
        while (cursor.index < length) {
            val position = cursor.index
            // Each output char advances decodeTock from decodeTick. For example, a tick of 36
            // gives (36 + 109) % 128 = 17, so the next call computes step 52.
            decodeTock = (decodeTick + 109) % 128
            // Only the low 16 bits of each Long are kept.
            chars[position] = values[position].toInt().toChar()
            try {
                var method = DecodeHelper.decodeMethodI(1690502892)
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
                    method = DecodeHelper.decodeMethod(
                        4299 - frictionSign,
                        (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                        83 - SystemClock.uptimeMillis().compareTo(0L),
                        1402888133,
                        false,
                        decodeName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (throwable: Throwable) {
                throw throwable.cause ?: throwable
            }
        }
        // The caller reads the string back from result[0].
        result[0] = String(chars)
    }

    @JvmStatic
    fun initDecodeData() {
        encodedChars = charArrayOf()
        decodeKey = -6678945087631611269L
    }

    override fun invoke(): Any {
        // flagA stays 0 after init, so step is 39 and nextStep is 21, both odd, and the provider
        // is returned. In the even branch createStructureProvider still runs, and can throw,
        // before the NullPointerException.
        val step = flagA + 39
        flagB = step % 128
        if (step % 2 == 0) {
            createStructureProvider()
            throw NullPointerException()
        }
        val structureProvider = createStructureProvider()
        val nextStep = flagA + 21
        flagB = nextStep % 128
        if (nextStep % 2 == 0) {
            throw NullPointerException()
        }
        return structureProvider
    }

    fun createStructureProvider(): StructureProvider {
        // A registered holder wins; the decode path runs only when the registry has nothing for
        // StructureHolder.
        val holder = ServiceRegistry.getOrNull(StructureHolder::class)
        if (holder != null) {
            return StructureWrapper(holder as StructureHolder)
        }
        val message = StringBuilder().append(StructureHolder::class.simpleName)
        // makeMeasureSpec(0, 0) is 0, so offset is 96. compareTo yields -1, 0 or 1, so length is
        // 26 to 28.
        val offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 96
        val length = ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 27
        // resolveOpacity returns its argument when both opacities are equal, so key is the char
        // with code 23962.
        val key = (23962 - Drawable.resolveOpacity(0, 0)).toChar()
        val result = arrayOfNulls<Any>(1)
        decode(offset, length, key, result)
        // The decoded template and the holder's simple name make the error message.
        throw NotImplementedError(MessageFormatter.format(result[0] as String, message))
    }

    /** Derives the lookup string handed to [DecodeHelper.decodeMethod] from [nameBytes]. */
    private fun decodeName(first: Int, second: Int, third: Byte): String {
        // The output has third * 2 + 1 bytes. When third is 0, one byte is written and the method
        // returns before source is indexed.
        val last = third * 2
        var position = first * 2 + 4
        val source = nameBytes
        var value = second + 112
        val out = ByteArray(last + 1)
        // Without source, the start value is raised by position and reading begins one byte later.
        if (source == null) {
            val advanced = position + 1
            value = position + value
            position = advanced
        }
        var index = 0
        while (true) {
            out[index] = value.toByte()
            if (index == last) {
                // each byte becomes one char with a zero high byte
                return String(out, Charsets.ISO_8859_1)
            }
            index++
            val delta = source!![position]
            position++
            value = delta + value
        }
    }

    @JvmStatic
    fun initNameData() {
        // Runs first in init, because decodeName reads nameBytes.
        nameBytes = byteArrayOf()
        nameSeed = 130
    }
}
