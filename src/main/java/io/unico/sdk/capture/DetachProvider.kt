/*
 * Supplies a CaptureService by resolving CaptureSettings, CaptureClient and CaptureStorage from
 * ServiceLocator and wiring them through DefaultCaptureDataSource and CaptureRepository. The
 * companion object sets its key fields and counters and then builds the single INSTANCE, so those
 * statics are ready before any call to invoke. When a dependency cannot be resolved, create builds
 * its error text from the missing type's simple name followed by a string that decrypt writes into
 * a one-element output array. decrypt and decodeName read shared mutable companion fields and
 * reach helper methods by reflection through MethodCache, looking each up by an id and loading it
 * only when the cache has none.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Implements a zero-argument function returning CaptureService, so INSTANCE can be passed wherever
 * a () -> CaptureService factory is expected.
 */
internal class DetachProvider : Lambda<CaptureService>(0), () -> CaptureService {

    /**
     * Returns whatever create returns; the invokeCounter writes around the call do not affect the
     * service or any exception thrown.
     */
    override fun invoke(): CaptureService {
        invokeCounter = (invokeStep + 83) % 128
        val service = create()
        invokeCounter = (invokeStep + 23) % 128
        return service
    }

    /**
     * Dependencies are checked in the order settings, client, storage, and the first missing one
     * ends the call with a NotImplementedError naming that type. For example, if settings resolves
     * but client is null, the message starts with "CaptureClient" and storage is never looked up.
     */
    fun create(): CaptureService {
        val settings = ServiceLocator.resolve(CaptureSettings::class) as CaptureSettings?
        if (settings != null) {
            val client = ServiceLocator.resolve(CaptureClient::class) as CaptureClient?
            if (client != null) {
                val storage = ServiceLocator.resolve(CaptureStorage::class) as CaptureStorage?
                if (storage != null) {
                    // A new data source, repository and service chain is built on every call;
                    // nothing is cached here.
                    val dataSource = DefaultCaptureDataSource(settings, client, storage)
                    val repository = CaptureRepository(dataSource)
                    return CaptureService(repository)
                }
                val message = StringBuilder().append(CaptureStorage::class.simpleName)
                val minVolume = AudioTrack.getMinVolume()
                val out = arrayOfNulls<Any>(1)
                // Only out is read back; decrypt always sets out[0] to a String before it returns
                // normally, so the cast below holds unless decrypt throws.
                decrypt(
                    1327694483 - MotionEvent.axisFromString(""),
                    ExpandableListView.getPackedPositionChild(0L) - 10,
                    (KeyEvent.getDeadChar(0, 0) - 58).toShort(),
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toByte(),
                    Process.getGidForName("") - 2042643278,
                    out
                )
                // NotImplementedError is a Kotlin Error, not an Exception, so callers catching
                // only Exception will not intercept it.
                throw NotImplementedError(message.append(out[0] as String).toString())
            }
            // Same message construction as the storage case, reached when settings resolved but
            // client did not.
            val message = StringBuilder().append(CaptureClient::class.simpleName)
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val out = arrayOfNulls<Any>(1)
            decrypt(
                1327694484 - (ViewConfiguration.getEdgeSlop() shr 16),
                -11 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 59).toShort(),
                (ViewConfiguration.getFadingEdgeLength() shr 16).toByte(),
                -2042643279 - View.MeasureSpec.getMode(0),
                out
            )
            throw NotImplementedError(message.append(out[0] as String).toString())
        }
        // Reached when settings could not be resolved; client and storage are never looked up in
        // that case.
        val message = StringBuilder().append(CaptureSettings::class.simpleName)
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val complexValue = TypedValue.complexToFloat(0)
        val out = arrayOfNulls<Any>(1)
        decrypt(
            KeyEvent.normalizeMetaState(0) + 1327694484,
            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) - 11,
            (-58 - View.combineMeasuredStates(0, 0)).toShort(),
            Color.alpha(0).toByte(),
            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) - 2042643279,
            out
        )
        throw NotImplementedError(message.append(out[0] as String).toString())
    }

    companion object {
        /**
         * Source bytes for decodeName; set to an empty array by initNames.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed: Int = 0

        /**
         * charKey is passed to the reflective per-character step, offsetKey to the length lookup
         * and the count arithmetic, and indexKey to the index lookup and the start-index
         * arithmetic in decrypt.
         */
        private var charKey: Int = 0
        private var offsetKey: Int = 0
        private var indexKey: Int = 0
        private var encryptedBytes: ByteArray? = null
        private var encryptedShorts: ShortArray? = null

        // Counters driving the obfuscated control flow.
        private var branchCounter: Int = 0
        private var loopCounter: Int = 0
        private var invokeCounter: Int = 0
        private var invokeStep: Int = 0

        /**
         * The unsigned literal is reinterpreted as a signed Long with the same bits. Every use
         * xors a widened value and then truncates with toInt, and often further to Short or Byte,
         * so only the low bits of this key affect results.
         */
        private val XOR_KEY: Long = 0x8EA91B35FD8DA55EuL.toLong()

        val INSTANCE: DetachProvider

        /**
         * Runs once when the class is initialised; names and keys are set before INSTANCE is
         * constructed, so the instance never sees unset companion fields.
         */
        init {
            initNames()
            branchCounter = 0
            loopCounter = 1
            invokeCounter = 0
            invokeStep = 1
            initKeys()
            INSTANCE = DetachProvider()
            invokeCounter = (invokeStep + 103) % 128
        }

        fun initNames() {
            nameBytes = byteArrayOf()
            nameSeed = 56
        }

        /**
         * encryptedBytes is set to a non-null empty array, which makes decrypt take its byte-array
         * paths rather than its short-array paths.
         */
        fun initKeys() {
            indexKey = 1297176806
            offsetKey = -41048711
            charKey = -2075269583
            encryptedBytes = byteArrayOf()
        }

        // Builds the method name passed to MethodCache.load from nameBytes.
        private fun decodeName(start: Int, length: Short, position: Short): String {
            // With position 0 the read index starts at 3; the starting value is 100 - 3 * start,
            // so start 1 gives 97 and start 0 gives 100.
            var index = 3 - position * 2
            var value = 100 - start * 3
            val source = nameBytes
            // Output length is length * 3 + 1; every call in decrypt passes length 0, so size is
            // 1, the loop writes only the starting value and returns before nameBytes is read.
            val size = length * 3 + 1
            val result = ByteArray(size)
            var i = 0
            // When nameBytes is null the starting value is mirrored against size, becoming size -
            // value.
            if (source == null) {
                value = -value + size
            }
            while (true) {
                val next = i + 1
                result[i] = value.toByte()
                index++
                if (next == size) {
                    // Each byte is masked with 0xFF so values map to chars 0..255 without sign
                    // extension.
                    return String(CharArray(size) { (result[it].toInt() and 0xFF).toChar() })
                }
                // Each later value is the previous one minus the next source byte; because index
                // is incremented before this read, the first byte read is at 4 - 2 * position.
                value = -source!![index] + value
                i = next
            }
        }

        // Decodes an obfuscated string and stores it in out[0].
        private fun decrypt(index: Int, length: Int, shift: Short, mask: Byte, seed: Int, out: Array<Any?>) {
            // state carries the read index, the current and previous characters and the produced
            // count across the reflective call and the loop below.
            val state = DecryptState()
            val builder = StringBuilder()
            val offset = offsetKey
            val intType = Int::class.javaPrimitiveType
            // The character count comes from a static method invoked by reflection with (length,
            // offsetKey).
            var charCount: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = offset
                args[0] = length
                var method: Any? = MethodCache.find(1281306617)
                if (method == null) {
                    method = MethodCache.load(
                        TextUtils.getTrimmedLength("") + 4380,
                        View.MeasureSpec.getMode(0).toChar(),
                        Process.getGidForName("") + 43,
                        2063759056,
                        false,
                        decodeName(1, 0, 0),
                        arrayOf<Class<*>?>(intType, intType)
                    )
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps a callee's exception in InvocationTargetException, so the cause
                // is rethrown to surface the original error; e itself is rethrown when it has no
                // cause.
                throw e.cause ?: e
            }
            val fromBytes: Int
            // A count of -1 means the real count must be read from the tables; fromBytes then also
            // shifts the start index by one further down.
            if (charCount == -1) {
                loopCounter = (branchCounter + 55) % 128
                fromBytes = 1
            } else {
                fromBytes = 0
            }
            if (fromBytes != 0) {
                // bytes is a per-call copy with every byte passed through another reflective
                // method; encryptedBytes itself is left unchanged.
                var bytes = encryptedBytes
                if (bytes != null) {
                    branchCounter = (loopCounter + 93) % 128
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    for (position in 0 until size) {
                        val value = bytes[position]
                        val decodedValue: Byte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method: Any? = MethodCache.find(-1334442143)
                            if (method == null) {
                                val distance = PointF.length(0.0f, 0.0f)
                                method = MethodCache.load(
                                    3846 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1),
                                    View.MeasureSpec.getMode(0).toChar(),
                                    KeyEvent.getModifierMetaStateMask().toByte() + 58,
                                    -2027200952,
                                    false,
                                    decodeName(0, 0, 0),
                                    arrayOf<Class<*>?>(intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = decodedValue
                    }
                    bytes = decoded
                }
                if (bytes != null) {
                    // The count is read from the raw encryptedBytes at an index from the
                    // reflective (index, indexKey) lookup; the mapped copy only decides that this
                    // branch runs.
                    val source = encryptedBytes
                    val indexOffset = indexKey
                    val sourceIndex: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = indexOffset
                        args[0] = index
                        var method: Any? = MethodCache.find(1281306617)
                        if (method == null) {
                            method = MethodCache.load(
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 4380,
                                (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                                42 - Color.blue(0),
                                2063759056,
                                false,
                                decodeName(1, 0, 0),
                                arrayOf<Class<*>?>(intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Truncating to Byte limits this count to -128..127, so any count above 127
                    // cannot come from this path.
                    charCount = ((source!![sourceIndex].toLong() xor XOR_KEY).toInt().toByte()
                            + (offsetKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    charCount = ((encryptedShorts!![index + (indexKey.toLong() xor XOR_KEY).toInt()].toLong()
                            xor XOR_KEY).toInt().toShort()
                            + (offsetKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // For a count of zero or less nothing is decoded and out[0] becomes an empty string.
            if (charCount > 0) {
                loopCounter = (branchCounter + 23) % 128
                // The start index is placed at the top of the character's run; the loop reads with
                // state.index--, walking the table from high to low positions.
                state.index = index + charCount - 2 + (indexKey.toLong() xor XOR_KEY).toInt() + fromBytes
                val charSeed = charKey
                // The reflective step receives state, seed, charKey and builder; its result is
                // cast to StringBuilder and state.current is appended to it as the first
                // character.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = charSeed
                    args[1] = seed
                    args[0] = state
                    val cached: Any? = MethodCache.find(1283452354)
                    ((cached ?: MethodCache.load(
                        1795 - ((Process.getThreadPriority(0) + 20) shr 6),
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        44 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        2065872107,
                        false,
                        "",
                        arrayOf<Class<*>?>(Any::class.java, intType, intType, Any::class.java)
                    )) as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = encryptedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    var position = 0
                    while (position < size) {
                        val step = loopCounter + 83
                        branchCounter = step % 128
                        if (step % 2 != 0) {
                            decoded[position] = (bytes[position].toLong() % -8166966530558548642L).toInt().toByte()
                            continue
                        }
                        decoded[position] = (bytes[position].toLong() xor XOR_KEY).toInt().toByte()
                        position++
                    }
                    bytes = decoded
                }
                // useBytes is 1 exactly when encryptedBytes is non-null, since bytes is a copy of
                // it; it selects the byte table over the short table for the remaining characters.
                val useBytes: Int
                if (bytes != null) {
                    useBytes = 1
                } else {
                    useBytes = 0
                }
                // Counting starts at 1 because the first character is already produced, so the
                // loop adds charCount - 1 more.
                state.count = 1
                while (state.count < charCount) {
                    val step = branchCounter + 85
                    loopCounter = step % 128
                    if (step % 2 == 0) {
                        val unreachable = 44 / 0
                        if (useBytes == 0) {
                            val value = (encryptedShorts!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                            state.current = (state.previous.code
                                    + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                        } else {
                            val value = (encryptedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                            state.current = (state.previous.code
                                    + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        }
                    } else if (useBytes == 0) {
                        // Each character is a running sum: previous code plus ((value + shift)
                        // truncated, xor mask). For example, previous code 100, a truncated sum of
                        // 5 and mask 0 give code 105. mask is sign-extended by toInt, so a mask of
                        // -1 flips all 32 bits before the sum is cut to a Char.
                        val value = (encryptedShorts!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code
                                + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        // The byte path differs from the short path only in truncating value +
                        // shift to 8 bits instead of 16.
                        val value = (encryptedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        state.current = (state.previous.code
                                + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    // previous is updated after each append so the next character builds on this
                    // one.
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                    loopCounter = (branchCounter + 115) % 128
                }
            }
            // out[0] is always a String on normal return, empty when the count was not positive.
            out[0] = builder.toString()
        }
    }
}
