/*
 * Supplies a focusable repository when invoked: it asks ServiceLocator for a FocusableDataSource
 * and wraps it in FocusableRepositoryImpl. If none is registered, it throws NotImplementedError
 * with a string from decryptChars followed by the data source's simple name. decryptChars gets
 * characters from Geolocation.prepareChars, keyed by sessionKey, and rewrites each one after the
 * first four through a reflected three-long method; a second reflected call runs on the holder
 * after each character. The reflected method names are built by decodeBytes from encodedData, so
 * init sets encodedData and sessionKey before any decode.
 */
package io.unico.sdk.capture

import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import outline.StringOutline
import java.lang.reflect.Method

/**
 * Provider that resolves a [FocusableDataSource] from the [ServiceLocator] and wraps it in a
 * [FocusableRepositoryImpl].
 */
internal object LazyFocusableProvider : () -> Any {
    private var encodedData: ByteArray? = null
    private var encodedOffset: Int = 0
    /**
     * decryptChars uses this key in two ways: XORed with a constant for prepareChars, and
     * unchanged as the third argument of every per-character call.
     */
    private var sessionKey: Long = 0L
    private var stateCounter: Int
    private var stateIndex: Int
    private var pendingIndex: Int
    private var pendingStep: Int

    init {
        initEncodedData()
        stateCounter = 0
        stateIndex = 1
        pendingIndex = 0
        pendingStep = 1
        setSessionKey()
        // With pendingStep at 1, initValue is 112, so pendingIndex becomes 112 and the odd branch
        // is not taken.
        val initValue = pendingStep + 111
        pendingIndex = initValue % 128
        if (initValue % 2 != 0) {
            (null!!)
        }
    }

    fun setSessionKey() {
        sessionKey = 8353532427175215207L
    }

    fun initEncodedData() {
        encodedData = byteArrayOf()
        encodedOffset = 6
    }

    fun createFocusable(): FocusableRepository {
        val injector = ServiceLocator.resolve(FocusableDataSource::class)
        return if (injector != null) {
            val injectorInstance = injector as FocusableDataSource
            FocusableRepositoryImpl(injectorInstance)
        } else {
            val message = StringBuilder()
            message.append(FocusableDataSource::class.simpleName)
            // PointF.length(0, 0) is 0.0, so sign is 0 and decryptChars receives variant 0.
            val length = PointF.length(0.0f, 0.0f)
            val sign = if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1
            val decryptedMessage = arrayOfNulls<Any>(1)
            decryptChars("", sign, decryptedMessage)
            // The decrypted text comes first and the data source's simple name is appended after
            // it.
            val formatted = StringOutline.concat(decryptedMessage[0] as String, message)
            throw NotImplementedError(formatted)
        }
    }

    /**
     * Unwraps reflection's InvocationTargetException so the called method's own exception
     * propagates, and falls back to th when it has no cause.
     */
    private fun throwCause(th: Throwable): Nothing {
        throw th.cause ?: th
    }

    override fun invoke(): Any {
        // With pendingStep at 1, pendingIndex ends at 68 and the odd branch is skipped; neither
        // value affects the returned repository.
        pendingIndex = (pendingStep + 83) % 128
        val injectorInstance = createFocusable()
        val nextIndex = pendingStep + 67
        pendingIndex = nextIndex % 128
        if (nextIndex % 2 != 0) {
            (null!!)
        }
        return injectorInstance
    }

    /** Decodes an obfuscated character sequence, resolving the decoding steps by reflection. */
    private fun decryptChars(
        input: String?,
        variant: Int,
        output: Array<Any?>
    ) {
        // On the first call stateIndex is 1, so step is 24; the non-null input then sets
        // stateCounter to 94, and stateIndex becomes (94 + 41) % 128 = 7.
        var base = stateIndex
        val step = base + 23
        stateCounter = step % 128
        if (step % 2 != 0) {
            val divisor = 45 / 0
        }
        // A null input hands null to prepareChars; the empty string from createFocusable gives an
        // empty array.
        val props = if (input == null) {
            null
        } else {
            base += 93
            stateCounter = base % 128
            input.toCharArray()
        }

        val holder = Geolocation()

        val currentResult = Geolocation.prepareChars(sessionKey xor -0x788E8B59C47CA3E9L, props, variant)

        // The first four characters act as a repeating mask and are left out of the output; this
        // method never advances holder.position after setting it, and holder is passed to the
        // second reflected call.
        holder.position = 4
        stateIndex = (stateCounter + 41) % 128

        while (holder.position < currentResult.size) {
            val offset = holder.position
            val relative = offset - 4
            holder.offset = relative

            // Each character is XORed with the mask character at offset % 4, so offset 9 pairs
            // with character 1; relative is that character's index in the output.
            val key = (currentResult[offset].code xor currentResult[offset % 4].code).toLong()
            val charValue = try {
                val args = arrayOf<Any?>(key, relative.toLong(), sessionKey)
                var targetMethod = ReflectionCache.lookup(54751318)
                if (targetMethod == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val classId = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 2031
                    val nameSeed = (ImageFormat.getBitsPerPixel(0) + 33066).toChar()
                    val nameLength = ExpandableListView.getPackedPositionGroup(0L) + 36
                    val seed: Byte = 0
                    targetMethod = ReflectionCache.load(
                        classId,
                        nameSeed,
                        nameLength,
                        874391935,
                        false,
                        decodeBytes(seed.toInt(), seed, seed),
                        arrayOf<Class<*>>(
                            Long::class.javaPrimitiveType!!,
                            Long::class.javaPrimitiveType!!,
                            Long::class.javaPrimitiveType!!
                        )
                    )
                }
                (targetMethod as Method).invoke(null, *args) as Char
            } catch (t: Throwable) {
                throwCause(t)
            }
            currentResult[offset] = charValue

            try {
                val args = arrayOf<Any?>(holder, holder)
                var targetMethod = ReflectionCache.lookup(-402909552)
                if (targetMethod == null) {
                    val classId = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 4240
                    val nameSeed = (8072 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                    val nameLength = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 58
                    val seed: Byte = 0
                    val next = (seed + 1).toByte()
                    targetMethod = ReflectionCache.load(
                        classId,
                        nameSeed,
                        nameLength,
                        -794734663,
                        false,
                        decodeBytes(seed.toInt(), next, (next - 1).toByte()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (targetMethod as Method).invoke(null, *args)
            } catch (t: Throwable) {
                throwCause(t)
            }
        }

        // The output skips the four mask characters, so currentResult must hold at least four
        // characters.
        output[0] = String(currentResult, 4, currentResult.size - 4)
    }

    /** Builds a reflection name from [encodedData]. */
    private fun decodeBytes(seed: Int, base: Byte, length: Byte): String {
        // The output holds length × 4 + 1 bytes; it starts at base + 98, and each later byte adds
        // data[currentByteIndex], reading from index 4 - 2 × seed, so length 3 gives 13 bytes.
        var currentByteIndex = 4 - seed * 2
        var position = base + 98
        val totalLength = length * 4
        val data = encodedData
        val resultArray = ByteArray(totalLength + 1)
        var outputIndex = 0

        if (data == null) {
            // With null data, the start value becomes the initial index plus totalLength, and
            // reading begins one index later.
            position = currentByteIndex + totalLength
            currentByteIndex++
        }

        while (true) {
            resultArray[outputIndex] = position.toByte()
            if (outputIndex == totalLength) {
                return String(resultArray, Charsets.ISO_8859_1)
            }

            val next = data!![currentByteIndex]
            outputIndex++
            position += next
            currentByteIndex++
        }
    }
}
