/*
 * Returns the CaptureComponent registered in ServiceLocator, or throws NotImplementedError whose
 * message is the component's simple name followed by a string produced by decryptString. The
 * companion's init block fills the byte table, seed and key before INSTANCE exists, and
 * decryptString and decodeString read those fields, so that order matters. decryptString gets a
 * char array from Geolocation.prepareChars, then sends each char from index 4 onward through a
 * method fetched from MethodResolver by id, passing a shared Geolocation holder to a second
 * fetched method. On a cache miss, each method is resolved by a name that decodeString builds. The
 * state counters are shared mutable fields rewritten on every call.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.NotImplementedError
import kotlin.jvm.internal.Lambda

/**
 * As a zero-argument function type, INSTANCE can be handed to code that expects a factory and
 * invoked with no arguments.
 */
internal class CaptureListenerProvider : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        // Each counter update is reduced modulo 128, so the counters stay within 0..127.
        stateSlot = (stateSlotB + 27) % 128
        val listener = createListener()
        stateSlotB = (stateSlot + 33) % 128
        return listener
    }

    fun createListener(): CaptureComponent {
        // A null result skips straight to the NotImplementedError branch at the end of this
        // method.
        val component = ServiceLocator.getOrNull(CaptureComponent::class)
        if (component != null) {
            var counter = (stateSlot + 71) % 128
            stateSlotB = counter
            if (component != null) {
                val capture = component as CaptureComponent
                counter += 13
                stateSlot = counter % 128
                if (counter % 2 != 0) {
                    throw NullPointerException()
                }
                return capture
            }
            // For any pressed-state duration below 65536 the right shift gives 0, so length is 1.
            val length = (ViewConfiguration.getPressedStateDuration() shr 16) + 1
            val resultHolder = arrayOfNulls<Any?>(1)
            decryptString("", length, resultHolder)
            val message = (resultHolder[0] as String).intern()
            throw NullPointerException(message)
        }
        val builder = StringBuilder()
            .append(CaptureComponent::class.simpleName)
        // Color.alpha(0) extracts the top byte of 0, which is 0, so length is 1.
        val length = Color.alpha(0) + 1
        val resultHolder = arrayOfNulls<Any?>(1)
        decryptString("", length, resultHolder)
        // The message is the component's simple name with the decrypted text appended.
        val message = builder.append(resultHolder[0] as String).toString()
        throw NotImplementedError(message)
    }

    companion object {
        /**
         * Read by decodeString as the table whose bytes are combined into a method name.
         */
        private var encodedBytes: ByteArray? = null
        private var encodingSeed: Int = 0
        private var encodingKey: Long = 0

        // Opaque counters updated along the call paths
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 0
        private var stateSlot: Int = 0
        private var stateSlotB: Int = 0

        @JvmField
        val INSTANCE: CaptureListenerProvider

        /**
         * init0 and setKey must run before any call to decryptString, because it reads encodingKey
         * and encodingSeed.
         */
        init {
            encodingSeed = 0
            init0() // Initialize encodedBytes and encodingSeed
            stateIndexA = 0
            stateIndexB = 1
            stateSlot = 0
            stateSlotB = 1
            setKey() // Set encodingKey
            INSTANCE = CaptureListenerProvider()
            val counter = stateSlotB + 39
            stateSlot = counter % 128
            if (counter % 2 != 0) {
                53 / 0
            }
        }

        @JvmStatic
        fun setKey() {
            // decryptString uses this key twice: XORed with a constant for prepareChars, and raw
            // as the third argument to the per-char helper.
            encodingKey = -440112110889146142L
        }

        @JvmStatic
        fun init0() {
            encodedBytes = byteArrayOf()
            // decryptString uses only the low three bits of this seed; 129 and 7 gives 1, so seed
            // is 1 and addend is 0 there.
            encodingSeed = 129
        }

        // Builds a method name from the encoded byte table
        private fun decodeString(offset: Int, addend: Byte, length: Byte): String {
            val bytes = encodedBytes
            // The table is read from this starting index onward, one byte per output byte after
            // the first.
            var byteIndex = 3 - addend * 3
            var value = 99 - offset
            // Output size is length*3+1, so a length of 0 yields a single byte built from value
            // alone, and the table is never read.
            val totalLength = length * 3 + 1
            val decoded = ByteArray(totalLength)
            var outputIndex = 0
            if (bytes == null) {
                value = totalLength + -byteIndex
            }
            while (true) {
                val nextIndex = outputIndex + 1
                byteIndex++
                decoded[outputIndex] = value.toByte()
                if (nextIndex == totalLength) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has totalLength
                    // chars.
                    return String(decoded, Charsets.ISO_8859_1)
                }
                // Each table byte is subtracted from the running value, so every output byte
                // depends on all the bytes before it.
                value += -bytes!![byteIndex]
                outputIndex = nextIndex
            }
        }

        // Decrypts an embedded string through reflectively resolved helpers; the result goes to resultHolder[0]
        private fun decryptString(input: String?, length: Int, resultHolder: Array<Any?>) {
            val counter = stateIndexB + 49
            stateIndexA = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            val inputChars = input?.toCharArray()
            val geolocation = Geolocation()
            // The first four chars of the prepared array act as a rolling key, and only chars
            // after them are rewritten.
            val decodedChars = Geolocation.prepareChars(encodingKey xor 0x877174a63b835c17uL.toLong(), inputChars, length)
            geolocation.index = 4
            // No line in this loop changes geolocation.index, so the loop ends only through the
            // second resolved call, which receives the holder.
            while (true) {
                val processedIndex = geolocation.index
                if (processedIndex >= decodedChars.size) {
                    break
                }
                // Positions passed to the helper count from 0 at the first char after the four key
                // chars.
                val obfuscationKey = processedIndex - 4
                geolocation.offset = obfuscationKey
                // Each char is XORed with one of the four key chars chosen by index % 4, cycling
                // 0,1,2,3.
                val charHashA = (decodedChars[processedIndex].code xor decodedChars[processedIndex % 4].code).toLong()
                val position = obfuscationKey.toLong()
                val key = encodingKey
                val decodedChar = try {
                    val args = arrayOf<Any?>(charHashA, position, key)
                    // A cached Method is reused, and resolving happens only on a miss, with three
                    // long parameters.
                    var method = MethodResolver.getCached(54751318)
                    if (method == null) {
                        val resolveIndex = View.combineMeasuredStates(0, 0) + 2032
                        val resolveChar = (33064 - TextUtils.indexOf("", '0', 0)).toChar()
                        val resolveLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 36
                        val seed = (encodingSeed and 7).toByte()
                        val addend = (seed - 1).toByte()
                        val methodName = decodeString(seed.toInt(), addend, addend)
                        val longType = Long::class.javaPrimitiveType!!
                        val parameterTypes = arrayOf<Class<*>>(longType, longType, longType)
                        method = MethodResolver.resolve(
                            resolveIndex, resolveChar,
                            resolveLength, 874391935, false, methodName, parameterTypes
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause turns a reflective InvocationTargetException into the
                    // helper's own exception; errors without a cause are rethrown as they are.
                    throw e.cause ?: e
                }
                // The result is written back in place. Key slots 0..3 are never overwritten,
                // because the loop starts at 4.
                decodedChars[processedIndex] = decodedChar
                try {
                    val args = arrayOf<Any?>(geolocation, geolocation)
                    var method = MethodResolver.getCached(-402909552)
                    if (method == null) {
                        val resolveIndex = 4240 - ExpandableListView.getPackedPositionGroup(0L)
                        val resolveChar = (Color.green(0) + 8072).toChar()
                        val resolveLength = (ViewConfiguration.getTouchSlop() shr 8) + 58
                        val seed: Byte = 0
                        val addend = seed
                        method = MethodResolver.resolve(
                            resolveIndex, resolveChar,
                            resolveLength, -794734663, false, decodeString(seed.toInt(), addend, addend),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                stateIndexB = (stateIndexA + 27) % 128
            }
            // Skips the four leading key chars, so the result holds only the rewritten chars.
            val result = String(decodedChars, 4, decodedChars.size - 4)
            val next = stateIndexA + 85
            stateIndexB = next % 128
            if (next % 2 == 0) {
                93 / 0
                resultHolder[0] = result
                return
            }
            resultHolder[0] = result
        }
    }
}
