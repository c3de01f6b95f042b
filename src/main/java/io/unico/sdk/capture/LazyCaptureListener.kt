/*
 * Supplies a CaptureListener on demand: invoking the object asks ServiceLocator for a
 * CaptureListenerImpl and returns it, or throws NotImplementedError when none is registered. The
 * error text comes from decodeString, which rebuilds chars from blocks of ints using round keys
 * that each pass through a method fetched and invoked by reflection. decodeKeyString builds a
 * string argument for those lookups from the byte table in value. The init block must fill value
 * and cipherKeys before either decoder runs, and both decoders update the shared step counters as
 * they go.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import textutil.TextConcat

/**
 * Implements the function type () -> CaptureListener, so callers get a listener by invoking the
 * object itself; as a Kotlin object its fields are shared by all callers and no lock guards them.
 */
private object LazyCaptureListener : () -> CaptureListener {
    /**
     * Byte table read by decodeKeyString, which walks it from an offset to derive each byte after
     * the first.
     */
    private var value: ByteArray? = null
    private var decoderSeed = 0
    /**
     * Source of the round keys in decodeString; it is read twice there, and each entry is passed
     * through the reflected method before use.
     */
    private var cipherKeys: IntArray? = null
    private var decodeCounter = 0
    private var decodeStep = 0
    private var invokeCounter = 0
    private var invokeStep = 0

    init {
        initDecoderTables()

        decodeCounter = 0
        decodeStep = 1
        invokeCounter = 0
        invokeStep = 1
        resetKeys()
        invokeCounter = (invokeStep + 81) % 128

        // invokeStep is 1 at this point, so 1 + 81 = 82 is even, the check passes and init
        // completes with invokeCounter at 82.
        if (!((invokeStep + 81) % 2 == 0)) {
            throw NullPointerException()
        }
    }

    fun initDecoderTables() {
        value = byteArrayOf()
        decoderSeed = 51
    }

    fun resetKeys() {
        cipherKeys = intArrayOf()
    }

    /**
     * Delegates to createListener; the counter updates around the call do not change which
     * listener is returned.
     */
    override fun invoke(): CaptureListener {
        invokeCounter = (invokeStep + 47) % 128

        val createListener = createListener()
        invokeStep = (invokeCounter + 65) % 128
        return createListener
    }

    // Decodes the encoded blocks in `in` and stores the first `length` chars in result[0].
    private fun decodeString(
        `in`: IntArray,
        length: Int,
        result: Array<Any?>
    ) {
        // buf holds the working state of one decode: the two 32-bit halves in left and right and
        // the read index in position, and it is passed to the reflected round and advance calls.
        val buf = DeviceInfoResult()
        val tmp = CharArray(4)
        val out = CharArray(`in`.size * 2)
        // Reflective lookups match parameter types exactly, so the primitive int class is needed
        // here, not the boxed Integer class.
        val intType = Int::class.javaPrimitiveType!!

        var keys: IntArray? = cipherKeys

        // First pass over the key table; only its size is used below.
        if (keys != null) {
            // When decodeStep + 23 is odd the loop starts at 1, leaving transformed[0] as zero;
            // for example decodeStep 1 gives 24, so every entry is converted.
            val counter = decodeStep + 23
            var state = counter % 128
            decodeCounter = state
            val size = keys.size
            val transformed = IntArray(size)
            val start = if (counter % 2 != 0) 1 else 0
            state += 5
            decodeStep = state % 128

            for (index in start until size) {
                val key = keys[index]
                transformed[index] = try {
                    val mtd = reflector.findCached(-1922917214)
                        ?: reflector.load(
                            Process.getGidForName("").plus(3320),
                            (ViewConfiguration.getMinimumFlingVelocity()
                                .shr(16) + 51888).toChar(),
                            75.minus(KeyEvent.getDeadChar(0, 0)), -1170225781,
                            false,
                            decodeKeyString(0, 0, 1),
                            arrayOf(intType)
                        )
                    (mtd as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException,
                    // so rethrowing the cause surfaces the target's own exception; the same
                    // pattern recurs below.
                    throw e.cause ?: e
                }
            }
            decodeCounter = (decodeStep + 5) % 128
            keys = transformed
        }

        // The round-key count follows the key table length, and the block loop reads roundKeys[0]
        // through roundKeys[17], so any non-empty input needs at least 18 keys.
        val size = keys!!.size
        val roundKeys = IntArray(size)
        var source: IntArray? = cipherKeys

        if (source != null) {
            val transformed = IntArray(source.size)
            for (index in source.indices) {
                decodeCounter = (decodeStep + 13) % 128
                val key = source[index]
                transformed[index] = try {
                    val mtd = reflector.findCached(-1922917214)
                        ?: run {
                            val uptime = SystemClock.uptimeMillis()
                            reflector.load(
                                3320 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                                (51888 - ViewConfiguration.getKeyRepeatDelay().shr(16)).toChar(),
                                Process.myPid().shr(22) + 75, -1170225781,
                                false,
                                decodeKeyString(0, 0, 1),
                                arrayOf(intType)
                            )
                        }
                    (mtd as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            source = transformed
        }
        // Both tables come from cipherKeys, so source has the same length as keys and the copy
        // fills roundKeys exactly.
        System.arraycopy(source, 0, roundKeys, 0, size)

        buf.position = 0
        while (buf.position < `in`.size) {
            val position = buf.position
            val block = `in`[position]
            // Each block is two consecutive ints, each split into its high and low 16 bits as
            // chars; the rebuild below makes left equal in[position] and right equal in[position +
            // 1].
            tmp[0] = (block shr 16).toChar()
            tmp[1] = block.toChar()
            tmp[2] = (`in`[position + 1] shr 16).toChar()
            tmp[3] = `in`[position + 1].toChar()
            buf.left = (tmp[0].code shl 16) + tmp[1].code
            buf.right = (tmp[2].code shl 16) + tmp[3].code
            // roundKeys goes to DeviceInfoResult.permuteKeys before the rounds and again after
            // them, so any change that call makes carries over into the next block.
            DeviceInfoResult.permuteKeys(roundKeys)

            // In each of the sixteen rounds, left is xored with roundKeys[round] and mixed, the
            // reflected call combines that with buf, and the halves shift so the old right becomes
            // left and the call's result becomes right.
            for (round in 0..15) {
                buf.left = buf.left xor roundKeys[round]
                val mixed = DeviceInfoResult.mix(buf.left)
                val next = try {
                    val mtd = reflector.findCached(-1167101957)
                        ?: reflector.load(
                            KeyEvent.getModifierMetaStateMask().toByte() + 5504,
                            (View.MeasureSpec.getMode(0) + 55073).toChar(),
                            54 - ExpandableListView.getPackedPositionChild(0L), -1926089006, false,
                            "",
                            arrayOf(
                                Any::class.java,
                                intType,
                                Any::class.java,
                                Any::class.java
                            )
                        )
                    (mtd as Method).invoke(null, buf, mixed, buf, buf) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                buf.left = buf.right
                buf.right = next
            }

            // Undoes the swap left by the last round, then xors the halves with roundKeys[16] and
            // roundKeys[17] to form the two output words.
            val left = buf.left
            val right = buf.right
            buf.left = right
            buf.right = left

            val newRight = left xor roundKeys[16]
            buf.right = newRight
            val newLeft = right xor roundKeys[17]
            buf.left = newLeft

            // ushr keeps the high 16 bits without sign extension, so each word yields two chars in
            // the same order as the input split.
            tmp[0] = newLeft.ushr(16).toChar()
            tmp[1] = newLeft.toChar()
            tmp[2] = newRight.ushr(16).toChar()
            tmp[3] = newRight.toChar()

            DeviceInfoResult.permuteKeys(roundKeys)
            val outPosition = buf.position
            // out holds two chars per input int, so the block at position p fills out[2p] through
            // out[2p + 3].
            out[outPosition * 2] = tmp[0]
            out[outPosition * 2 + 1] = tmp[1]
            out[outPosition * 2 + 2] = tmp[2]
            out[outPosition * 2 + 3] = tmp[3]

            // advances buf.position to the next block
            try {
                val mtd = reflector.findCached(825523840)
                    ?: reflector.load(
                        2261.minus(Color.green(0)),
                        (ViewConfiguration.getMaximumFlingVelocity().shr(16) + 26354).toChar(),
                        TextUtils.lastIndexOf("", '0', 0, 0).plus(37), 107554729, false,
                        decodeKeyString(0, 0, 0),
                        arrayOf(Any::class.java, Any::class.java)
                    )
                (mtd as Method).invoke(null, buf, buf)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // length must not exceed out.size, which is twice the input length, or the String
        // constructor throws.
        result[0] = String(out, 0, length)
    }

    /**
     * Returns the registered CaptureListenerImpl when ServiceLocator resolves one; otherwise it
     * throws NotImplementedError, so a caller never receives null.
     */
    fun createListener(): CaptureListener {
        val createListener = ServiceLocator.resolve(
            CaptureListenerImpl::class
        )

        if (createListener != null) {
            var state = (invokeCounter + 79) % 128
            invokeStep = state
            if (createListener != null) {
                val listener = createListener as CaptureListenerImpl
                state += 59
                invokeCounter = state % 128
                invokeStep = (invokeCounter + 85) % 128
                return listener
            }
            val arrayOfNulls = arrayOfNulls<Any>(1)
            decodeString(
                IntArray(0),
                (ViewConfiguration.getKeyRepeatDelay().shr(16) + 104),
                arrayOfNulls
            )
            throw NullPointerException((arrayOfNulls[0] as String).intern())
        }

        val builder = StringBuilder()
        androidx.core.graphics.a_2.y(CaptureListenerImpl::class.java, builder)
        // complexToFloat(0) is 0.0, so the sign test gives 0 and the length passed below is 28.
        val complexToFloat = TypedValue.complexToFloat(0)
        val arrayOfNulls = arrayOfNulls<Any>(1)
        decodeString(
            IntArray(0),
            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 28,
            arrayOfNulls
        )
        // The message is what TextConcat.concat returns for the decoded text and builder.
        throw NotImplementedError(
            TextConcat.concat(arrayOfNulls[0] as String, builder)
        )
    }

    /**
     * The first byte is 109 - valueSeed * 7, each later byte is the previous one minus
     * table[offset] as offset steps up from 4 - offsetSeed * 4, and the byte count is 1 -
     * lengthSeed * 2.
     */
    private fun decodeKeyString(lengthSeed: Byte, offsetSeed: Byte, valueSeed: Int): String {
        var current = 109 - valueSeed * 7
        val table = value
        val doubled = lengthSeed * 2
        var offset = 4 - offsetSeed * 4
        // lengthSeed 0 gives a single byte and the early return; lengthSeed -2 gives doubled -4, a
        // 5-byte array and last 4, so the loop writes indices 1 to 4 and reads four table entries.
        val bytes = ByteArray(1 - doubled)
        val last = 0 - doubled
        var next: Int
        var delta: Int
        if (table == null) {
            next = 0
            delta = last
        } else {
            bytes[0] = current.toByte()
            next = 1
            if (0 == last) {
                // each byte becomes one char with a zero high byte
                return String(bytes, Charsets.ISO_8859_1)
            }
            delta = table[offset].toInt()
        }
        while (true) {
            current += (-delta)
            offset++
            val written = next
            bytes[written] = current.toByte()
            next = written + 1
            if (written == last) {
                break
            }
            delta = table!![offset].toInt()
        }
        // ISO-8859-1 maps each byte to the char with the same unsigned value, so negative bytes
        // become chars 128 to 255.
        return String(bytes, Charsets.ISO_8859_1)
    }

}
