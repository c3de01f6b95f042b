/*
 * Resolves a capture service on demand and, when no backend is registered, builds the error
 * message by decoding stored data through a character table. invoke calls createCaptureService,
 * which either wraps the resolved CaptureBackend or calls decrypt and throws NotImplementedError
 * with the decoded text appended. decrypt gets its table from initCipher and its helper methods
 * from MethodCache, while decodeName reads keyBytes from initKeys. The counters declared below are
 * kept in 0..127, and their parity picks a branch in invoke and in decrypt.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object DecryptedCallable : Lambda<Any>(0), Function0<Any> {

    /**
     * Source bytes that decodeName walks past its first byte; filled by initKeys before any
     * decoding can run.
     */
    private var keyBytes: ByteArray? = null

    private var keyOffset: Int = 0

    /**
     * With useByteInput, selects which of decrypt's three inputs is decoded; initCipher sets both
     * to true.
     */
    private var useCharInput: Boolean = false

    /**
     * Lookup table that decoded values index into; decrypt remaps a copy of it on every call.
     */
    private var cipherTable: CharArray? = null

    private var cipherKey: Int = 0

    private var useByteInput: Boolean = false

    /**
     * Pair of counters stepped modulo 128 inside decrypt; the parity of each step picks how a byte
     * is decoded.
     */
    private var nextIndexA: Int = 0

    private var nextIndexB: Int = 1

    /**
     * Parity pair stepped modulo 128 by invoke, seeded in init.
     */
    private var startDefault: Int = 0

    private var start: Int = 1

    init {
        // Runs before initCipher so keyBytes is set before anything can decode.
        initKeys()
        nextIndexA = 0
        nextIndexB = 1
        startDefault = 0
        start = 1
        initCipher()
        // start is 1 here, so startDefault becomes (1 + 97) % 128 = 98.
        startDefault = (start + 97) % 128
    }

    // Decodes one of the three inputs through the cipher table and stores the text in result[0].
    private fun decrypt(
        noteEncrypted: String?,
        encryptZero: Int,
        chktrials: IntArray?,
        oprs: String?,
        result: Array<Any?>
    ) {
        nextIndexA = (nextIndexB + 9) % 128
        // ISO_8859_1 maps each char to exactly one byte, so the byte count equals the string
        // length.
        val bytes = oprs?.toByteArray(Charsets.ISO_8859_1)
        val charArray = noteEncrypted?.toCharArray()
        val state = CipherState()
        var otp = cipherTable
        val intType: Class<*> = Int::class.javaPrimitiveType!!
        // Each table char is passed through a reflected static method into tmp, so cipherTable
        // itself is never changed.
        if (otp != null) {
            val length = otp.size
            val tmp = CharArray(length)
            for (num in 0 until length) {
                val char = otp[num]
                tmp[num] = try {
                    val args = arrayOf<Any?>(char.code)
                    // Looks up the method by id and loads it through MethodCache only on a miss.
                    val method = MethodCache.findCached(-2094644729)
                        ?: MethodCache.load(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1754,
                            (View.MeasureSpec.getMode(0) + 40592).toChar(),
                            41 - ExpandableListView.getPackedPositionGroup(0L),
                            -1267000530, false, "",
                            arrayOf<Class<*>>(intType))
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps thrown errors, so the cause is rethrown to give callers the
                    // original exception.
                    throw e.cause ?: e
                }
            }
            otp = tmp
        }
        val seed = cipherKey
        // idx is derived from cipherKey by a second reflected method and is later shifted by or
        // subtracted from each decoded char.
        val idx = try {
            val args = arrayOf<Any?>(seed)
            val method = MethodCache.findCached(167492279)
                ?: MethodCache.load(
                    View.MeasureSpec.getSize(0) + 1644,
                    ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                    View.resolveSizeAndState(0, 0, 0) + 36,
                    1051124638, false, "",
                    arrayOf<Class<*>>(intType))
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // initCipher sets useByteInput to true, so this byte path is the one taken, and it returns
        // from inside the loop.
        if (useByteInput) {
            state.length = bytes!!.size
            val arr = CharArray(state.length)
            state.index = 0
            // The loop stops once state.index reaches state.length; it never advances the index
            // itself, so progress depends on the call that receives state.
            while (true) {
                val index = state.index
                val length = state.length
                if (index >= length) {
                    result[0] = String(arr)
                    return
                }
                val counter = nextIndexA + 17
                nextIndexB = counter % 128
                // Odd and even steps of the counter decode the current position in different ways.
                if (counter % 2 == 0) {
                    arr[index] = (otp!![bytes[length shl index] + encryptZero].code ushr idx).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = MethodCache.findCached(255605173)
                        if (method == null) {
                            val first = (ViewConfiguration.getTouchSlop() shr 8) + 3593
                            val second = Color.green(0).toChar()
                            val minVolume = AudioTrack.getMinVolume()
                            val third = 55 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                            val marker: Byte = -1
                            val zero = (marker + 1).toByte()
                            method = MethodCache.load(
                                first, second, third,
                                945905820, false, decodeName(marker, zero.toInt(), zero.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Reads the input from its last byte backwards, so the output is the input
                    // reversed before table lookup; encryptZero is added to each index.
                    arr[index] = (otp!![bytes[length - 1 - index] + encryptZero].code - idx).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = MethodCache.findCached(255605173)
                        if (method == null) {
                            val first = 3593 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val second = Color.green(0).toChar()
                            val third = 55 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val marker: Byte = -1
                            val zero = (marker + 1).toByte()
                            method = MethodCache.load(
                                first, second, third,
                                945905820, false, decodeName(marker, zero.toInt(), zero.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
        }
        // Int-array path, taken only when both flags are false; unlike the other paths, it
        // advances the index itself.
        if (!useCharInput) {
            state.length = chktrials!!.size
            val arr2 = CharArray(state.length)
            var next = 0
            while (true) {
                state.index = next
                val index = state.index
                val length = state.length
                if (index >= length) {
                    break
                }
                // Again walks the input backwards, but here encryptZero is subtracted from the
                // index rather than added.
                arr2[index] = (otp!![chktrials[length - 1 - index] - encryptZero].code - idx).toChar()
                next = index + 1
            }
            result[0] = String(arr2)
            return
        }
        // Char path: walks charArray backwards, reaching this point only when useCharInput is true
        // and useByteInput is false.
        state.length = charArray!!.size
        val arr3 = CharArray(state.length)
        state.index = 0
        while (true) {
            val index = state.index
            val length = state.length
            if (index >= length) {
                result[0] = String(arr3)
                return
            }
            arr3[index] = (otp!![charArray[length - 1 - index].code - encryptZero].code - idx).toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method = MethodCache.findCached(255605173)
                if (method == null) {
                    val first = 3593 - ExpandableListView.getPackedPositionType(0L)
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val second = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                    val third = 55 - (ViewConfiguration.getTouchSlop() shr 8)
                    val marker: Byte = -1
                    val zero = (marker + 1).toByte()
                    method = MethodCache.load(
                        first, second, third,
                        945905820, false, decodeName(marker, zero.toInt(), zero.toInt()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    /**
     * Sets the table, the key handed to the reflected method, and both input flags; init runs this
     * after initKeys.
     */
    fun initCipher() {
        cipherTable = charArrayOf()
        cipherKey = 1208453687
        useCharInput = true
        useByteInput = true
    }

    /**
     * Returns a DefaultCaptureService when ServiceLocator has a CaptureBackend; otherwise it never
     * returns and always throws.
     */
    fun createCaptureService(): CaptureService {
        val backend = ServiceLocator.resolve(CaptureBackend::class)
        if (backend != null) {
            return DefaultCaptureService(backend as CaptureBackend)
        }
        // The error text starts with the backend's simple class name, and the decoded string is
        // appended afterwards.
        val builder = StringBuilder()
            .append(CaptureBackend::class.simpleName)
        val offset = 127 - TextUtils.getOffsetBefore("", 0)
        val result = arrayOfNulls<Any>(1)
        // Only the byte input is given; the other two are null, and the flags set by initCipher
        // keep decrypt from reading them.
        decrypt(null, offset, null,
            "",
            result)
        throw NotImplementedError(builder.append(result[0] as String).toString())
    }

    /**
     * Worked trace after init: counter is 98 + 73 = 171, so start is 43; 171 is odd, so the
     * service is created; next is 70, even, so it is returned and startDefault becomes 70. The
     * following call gives 143, then 42, and returns again.
     */
    override fun invoke(): Any {
        val counter = startDefault + 73
        start = counter % 128
        // On an even counter the service is still created, and then NullPointerException is
        // thrown.
        if (counter % 2 == 0) {
            createCaptureService()
            throw NullPointerException()
        }
        val service = createCaptureService()
        val next = start + 27
        startDefault = next % 128
        // An odd next value throws after the service has been built, so the caller never gets it.
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return service
    }

    // Builds the name of a reflectively loaded method from keyBytes.
    private fun decodeName(marker: Byte, second: Int, third: Int): String {
        // With the arguments decrypt passes (marker -1, second and third 0), length is 1, so one
        // byte is written and the method returns before it reads source.
        val length = 1 - third * 3
        var value = 119 - second * 2
        val source = keyBytes
        var position = marker + 4
        val out = ByteArray(length)
        var count: Int
        if (source == null) {
            // Without keyBytes, the first byte becomes position minus length; any later step would
            // then fail on source!!.
            value = position + -length
            count = 0
        } else {
            count = 0
        }
        while (true) {
            val next = count + 1
            out[count] = value.toByte()
            position++
            if (next == length) {
                // Every byte becomes one char, as with a zero high byte.
                return String(out, Charsets.ISO_8859_1)
            }
            // Each later byte is the previous value minus the key byte at the advanced position.
            value += -source!![position]
            count = next
        }
    }

    /**
     * Sets the bytes decodeName reads; keyOffset is assigned here but not read elsewhere in this
     * object.
     */
    fun initKeys() {
        keyBytes = byteArrayOf()
        keyOffset = 92
    }
}
