/*
 * Fetches a capture result from a CaptureSource and maps it through OutputMapper into an Output,
 * while a companion object holds counters and a key used by a private string decoder. execute
 * suspends on captureSource.fetch() and hands the result to OutputMapper.map. The decoder,
 * decodeString, runs each character through two methods from ReflectionCache, loading them on a
 * cache miss under names built by decodeName from nameBytes. The companion's init block sets the
 * starting counter values and calls initNameTable before any of this runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import java.lang.reflect.Method

class CaptureSourceUseCase(private val captureSource: CaptureSource) : CaptureUseCase {
    suspend fun execute(): Output {
        // Both counters advance modulo 128, so each stays within 0..127; from the initial 0 and 1,
        // the first call sets flowCounterA to 110 and flowCounterB to 65.
        flowCounterA = (flowCounterB + 109) % 128
        flowCounterB = (flowCounterA + 83) % 128
        return OutputMapper.map(
            captureSource.fetch()
        )
    }

    companion object {
        /**
         * Byte table that decodeName reads; initNameTable assigns it.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed: Int = 0
        private var decodeCounterA: Int = 0
        private var decodeCounterB: Int = 0
        private var flowCounterA: Int = 0
        private var flowCounterB: Int = 0
        private var cipherKey: Long = 0L

        init {
            nameSeed = 0
            // Runs after nameSeed is zeroed, so nameSeed ends up as the 37 that initNameTable
            // assigns.
            initNameTable()
            decodeCounterA = 0
            decodeCounterB = 1
            flowCounterA = 0
            flowCounterB = 1
            cipherKey = 2961179214589956643L
        }

        // Decodes an encoded string; each char past the 4-char header is transformed by a
        // reflectively resolved method, and the result is written to out[0].
        private fun decodeString(
            encoded: String?,
            seed: Int,
            out: Array<Any?>
        ) {
            decodeCounterA = (decodeCounterB + 87) % 128
            val chars = encoded?.toCharArray()
            val state = CharCipherState()
            // The working buffer's first four chars act as a header: later steps XOR against them
            // and the final String leaves them out.
            val buffer = CharCipherState.transform(
                cipherKey xor -0x788e8b59c47ca3e9L,
                chars,
                seed
            )
            // Decoding starts past the four-char header.
            state.position = 4
            decodeCounterB = (decodeCounterA + 7) % 128
            while (true) {
                val position = state.position
                if (position >= buffer.size) {
                    break
                }
                state.previous = position - 4
                // position % 4 cycles through the header, so position 5 is mixed with header char
                // 1 and position 8 with header char 0.
                val mixed = (buffer[position].code xor buffer[position % 4].code).toLong()
                val offset = (position - 4).toLong()
                val key = cipherKey
                val transformed: Char
                try {
                    // Looked up by id first; only on a miss is the method loaded and named by
                    // decodeName.
                    var method = ReflectionCache.getCached(54751318)
                    if (method == null) {
                        val first = 2032 - Color.alpha(0)
                        val second = ((ViewConfiguration.getScrollBarSize() shr 8) + 33065).toChar()
                        val third = TextUtils.getTrimmedLength("") + 36
                        // With nameSeed at 37 after init, b is 1 and b1 is 0.
                        val b = (nameSeed and 3).toByte()
                        val b1 = (b - 1).toByte()
                        val name = decodeName(b.toShort(), b1, b1)
                        val longType = java.lang.Long.TYPE
                        method = ReflectionCache.load(
                            first, second, third, 874391935, false, name,
                            arrayOf<Class<*>>(longType, longType, longType)
                        )
                    }
                    transformed = (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Unwraps the exception from the reflective call so the underlying cause is
                    // rethrown.
                    throw (e.cause ?: e)
                }
                buffer[position] = transformed
                try {
                    // The loop only ends if this call moves state.position forward, since no other
                    // line in the loop changes it.
                    var method = ReflectionCache.getCached(-402909552)
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val first = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 4240
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val second = (8073 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar()
                        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val third = (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) + 57
                        val b: Byte = 0
                        method = ReflectionCache.load(
                            first, second, third, -794734663, false, decodeName(b.toShort(), b, b),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw (e.cause ?: e)
                }
                decodeCounterA = (decodeCounterB + 117) % 128
            }
            // Builds the result from the transformed chars after the header; a buffer of exactly
            // four chars gives an empty string.
            out[0] = String(buffer, 4, buffer.size - 4)
        }

        /**
         * Builds a string of 1 - 2b bytes, each one being the running value, which starts from 99
         * - s and has table entries added to it from index onward.
         */
        private fun decodeName(s: Short, b: Byte, b1: Byte): String {
            var value = 99 - s
            var index = 4 - b1 * 2
            val table = nameBytes
            val length = 1 - b * 2
            val bytes = ByteArray(length)
            var written: Int
            // With no table, value and index are shifted before writing starts.
            if (table == null) {
                value += index
                index++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                // With b of 0 the length is 1, so the method returns after writing the first byte
                // without reading the table.
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += table!![index]
                index++
                written = next
            }
        }

        @JvmStatic
        fun initNameTable() {
            // Assigns an empty table and the seed that decodeString's name lookups read.
            nameBytes = byteArrayOf()
            nameSeed = 37
        }
    }
}
