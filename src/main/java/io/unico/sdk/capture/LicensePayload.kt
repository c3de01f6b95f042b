/*
 * Holds a license signature and payload pair that Gson maps to the JSON keys
 * masterLicenseSignature and licensePayloadB64, with equality and hashing over both fields.
 * toString gets a prefix and a separator from the companion's decrypt, places them around the
 * payload, and hands the builder, the signature and ')' to t.q. The decrypt method maps each char
 * of the shared cipherChars table and the shared seedValue through methods fetched by id from
 * ReflectionCache, which are resolved only when the cache has none. It then fills output[0] from
 * the byte, char or int input, as the useByteInput and useCharInput flags choose.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.camera.camera2.internal.t

import com.google.gson.annotations.SerializedName

import java.lang.reflect.Method

/**
 * Both fields are var but are only read, through signature() and payload() and the equality
 * members.
 */
internal class LicensePayload(
    @SerializedName("masterLicenseSignature") private var signature: String,
    @SerializedName("licensePayloadB64") private var payload: String
) {

    fun signature(): String = signature
    fun payload(): String = payload

    override fun toString(): String {
        val builder = StringBuilder()
        // Color.green(0) is 0, so the offset handed to decrypt here is 127.
        val prefixOffset = 127 - Color.green(0)
        val prefix = arrayOfNulls<Any>(1)
        decrypt(null, prefixOffset, null,
            "",
            prefix)
        // The cast holds because decrypt either sets output[0] to a String before returning or
        // throws.
        val withPayload = builder.append((prefix[0] as String).intern())
            .append(payload)
        val separatorOffset = 126 - ExpandableListView.getPackedPositionChild(0L)
        val separator = arrayOfNulls<Any>(1)
        decrypt(null, separatorOffset, null,
            "",
            separator)
        // The separator goes right after the payload; whatever t.q returns is the whole result.
        return t.q(withPayload.append((separator[0] as String).intern()), signature, ')')
    }

    /**
     * Compares payload first, then signature; both must match for equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LicensePayload) return false

        if (payload != other.payload) return false
        if (signature != other.signature) return false

        return true
    }

    override fun hashCode(): Int {
        var result = payload.hashCode()
        // Uses the usual 31 multiplier over the same two fields that equals compares, so equal
        // objects hash equally.
        result = result * 31 + signature.hashCode()
        return result
    }

    companion object {
        /**
         * decrypt reads these shared values on every call and never writes them; the mapped table
         * is kept in a local copy only.
         */
        private var cipherChars: CharArray = charArrayOf()
        private var seedValue = 1208453746
        /**
         * With both flags true, the byte branch always runs and returns, so the char and int
         * branches are reached only when the flags are false.
         */
        private var useCharInput = true
        private var useByteInput = true
        private var encodedBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string through reflectively resolved helpers and stores it in output[0]
        private fun decrypt(text: String?, offset: Int, codes: IntArray?, value: String?, output: Array<Any?>) {
            val valueBytes = value?.toByteArray(Charsets.ISO_8859_1)
            val textChars = text?.toCharArray()
            val state = DecodeState()

            var cipher = cipherChars
            val intClass = Int::class.javaPrimitiveType
            val transformed = CharArray(cipher.size)
            var charIndex = 0
            // Each char is passed to the reflected method as its int code, and the returned Char
            // replaces it in a new array of the same length.
            while (charIndex < cipher.size) {
                transformed[charIndex] = try {
                    var method = ReflectionCache.cached(-2094644729)
                    if (method == null) {
                        method = ReflectionCache.resolve(
                            1754 - (Process.myTid() shr 22),
                            (40592 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                            41 - KeyEvent.keyCodeFromString(""), -1267000530, false, "", arrayOf(intClass)
                        )
                    }
                    (method as Method).invoke(null, cipher[charIndex].code) as Char
                } catch (e: Throwable) {
                    // Rethrows the underlying cause so an error raised inside the invoked method
                    // surfaces as itself rather than wrapped.
                    throw e.cause ?: e
                }
                charIndex++
            }
            cipher = transformed

            val seed = seedValue
            // The seed goes through a second reflected method; its result is subtracted from every
            // output char.
            val decoded = try {
                val method = ReflectionCache.cached(167492279) ?: ReflectionCache.resolve(
                    1644 - Drawable.resolveOpacity(0, 0),
                    TextUtils.indexOf("", "", 0, 0).toChar(),
                    35 - ExpandableListView.getPackedPositionChild(0L), 1051124638, false, "", arrayOf(intClass)
                )
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Bytes are read from last to first; with three bytes, result[0] comes from bytes[2].
            // ISO_8859_1 bytes at or above 128 are negative, so they lower the table index before
            // the offset is added.
            if (useByteInput) {
                val bytes = valueBytes ?: throw NullPointerException()
                val result = CharArray(bytes.size)
                state.length = bytes.size
                state.index = 0
                // The index is never raised locally: the loop ends only if the reflected call,
                // given state twice, advances state.index.
                while (true) {
                    val index = state.index
                    val count = state.length
                    if (index >= count) {
                        output[0] = String(result)
                        return
                    }
                    // Kotlin's Char minus Int gives a Char, so the seed-derived value shifts the
                    // looked-up table char.
                    result[index] = cipher[bytes[count - 1 - index] + offset] - decoded
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = ReflectionCache.cached(255605173)
                        if (method == null) {
                            val resolveId = View.combineMeasuredStates(0, 0) + 3593
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val resolveChar = (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                            val resolveLength = 55 - TextUtils.indexOf("", "")
                            val zero: Byte = 0
                            method = ReflectionCache.resolve(
                                resolveId, resolveChar, resolveLength, 945905820, false,
                                decodeBytes(zero, zero, zero.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Like the byte branch, but the offset is subtracted from each char code instead of
            // added, and the length is lowered by one so chars are read in reverse.
            if (useCharInput) {
                val chars = textChars ?: throw NullPointerException()
                val result = CharArray(chars.size)
                state.length = chars.size
                state.index = 0
                while (true) {
                    val index = state.index
                    var count = state.length
                    if (index >= count) {
                        output[0] = String(result)
                        return
                    }
                    count--
                    result[index] = cipher[chars[count - index].code - offset] - decoded
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = ReflectionCache.cached(255605173)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val resolveId = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 3593
                            val resolveChar = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            val resolveLength = 55 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val zero: Byte = 0
                            method = ReflectionCache.resolve(
                                resolveId, resolveChar, resolveLength, 945905820, false,
                                decodeBytes(zero, zero, zero.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Reached only when both flags are false; the codes are read in reverse with the
            // offset subtracted, and the index is advanced locally while state.index is kept in
            // step.
            val codeArray = codes ?: throw NullPointerException()
            var loopIndex = 0
            val result = CharArray(codeArray.size)
            state.length = codeArray.size
            while (true) {
                state.index = loopIndex
                loopIndex = state.index
                if (loopIndex >= state.length) break
                result[loopIndex] = cipher[codeArray[(state.length - 1) - loopIndex] - offset] - decoded
                loopIndex++
            }
            output[0] = String(result)
        }

        // Builds a string from the encoded byte table, one byte per step
        private fun decodeBytes(first: Byte, second: Byte, count: Int): String {
            // The first output byte is 119 minus twice second; the output has 2 × count + 1 bytes.
            var current = 119 - second * 2
            val size = count * 2 + 1
            val source = encodedBytes
            // sourceIndex is raised before each read, so the first table read is at 4 − 2 × first.
            var sourceIndex = 3 - first * 2
            val result = ByteArray(size)
            var index = 0
            if (source == null) {
                current += -size
            }
            while (true) {
                result[index] = current.toByte()
                index++
                sourceIndex++
                if (index == size) {
                    return String(result, Charsets.ISO_8859_1)
                }
                // Every later byte is the running value minus the next table entry, truncated to a
                // byte when stored.
                current += -source!![sourceIndex]
            }
        }
    }
}
