/*
 * Turns an encoded character string into plain text and builds a coroutine block that hands a
 * status payload to a listener. decryptString gets bytes from AnalysisStatus.decodeChars. It then
 * walks them with a shared AnalysisStatus holder, calling one reflectively resolved method to
 * produce each character and another that takes the holder twice. The text after a four-byte
 * header goes into the caller's out array. buildString supplies one argument to those
 * MethodCache.resolve calls. rS/rT and pS/pT are counters that are only read to update each other.
 */
package io.unico.internal

import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.core.StatusListener
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the string decoder and the coroutine block that hands a status
 * payload to a [StatusListener].
 */
internal object StatusDecoder {
    private var rS = 0
    private var rT = 1
    private var xorKey: Long = 0
    private var decodeTable: ByteArray? = null
    private var decodeSeed: Int = 0
    private var pS = 0
    private var pT = 1
    init {
        xorKey = 6504579314217265238L
        decodeTable = ByteArray(0)
        decodeSeed = 85
    }

    /**
     * Decodes [enc] with the key index [rk]. Writes the decoded
     * string into the [out] holder array.
     */
    private fun decryptString(enc: String?, rk: Int, out: Array<Any?>) {
        rS = (rT + 63) % 128
        val chars = if (enc != null) {
            rS = (rT + 109) % 128
            enc.toCharArray()
        } else {
            null
        }
        val p = AnalysisStatus()
        val bytes = AnalysisStatus.decodeChars(
            xorKey xor 0xdff4b0cc387bae73uL.toLong(),
            chars,
            rk
        )
        // The cursor starts past the four header bytes, which also act as the rolling XOR mask
        // below and are left out of the result.
        p.cursor = 4
        rS = (rT + 41) % 128
        // Nothing in this method increments p.cursor, so the loop depends on the second reflective
        // call to move it forward until it reaches bytes.size.
        while (true) {
            val j = p.cursor
            if (j >= bytes.size) {
                break
            }
            val position = j - 4
            p.index = position
            // The mask cycles through the header, so the byte at j = 6 is XORed with bytes[2] and
            // the one at j = 9 with bytes[1].
            val mixed = (bytes[j].code xor bytes[j % 4].code).toLong()
            val key = xorKey
            // Each character is decoded by a method resolved at runtime
            val decoded = try {
                var method = MethodCache.lookup(-1002129790)
                if (method == null) {
                    method = MethodCache.resolve(
                        ExpandableListView.getPackedPositionType(0L).toChar(),
                        53 - TextUtils.indexOf("", "", 0, 0),
                        1737 - (Process.myPid() shr 22),
                        1900102106,
                        false,
                        buildString(0, 0, 0),
                        arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                    )
                }
                (method as Method).invoke(null, mixed, position.toLong(), key) as Char
            } catch (e: Throwable) {
                // Rethrows the cause so callers see the exception raised inside the invoked method
                // rather than the reflection wrapper around it.
                throw e.cause ?: e
            }
            bytes[j] = decoded
            // Moves the decoder state on to the next character
            try {
                var method = MethodCache.lookup(-468106346)
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = MethodCache.resolve(
                        (View.MeasureSpec.makeMeasureSpec(0, 0) + 36100).toChar(),
                        36 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 2616,
                        1360835790,
                        false,
                        buildString(0, 1, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, p, p)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Skips the header, so a decoded array of exactly four bytes yields an empty string.
        out[0] = String(bytes, 4, bytes.size - 4)
    }

    private fun buildString(offset: Short, length: Int, tag: Byte): String {
        // With offset 0 the array holds one byte, so the loop returns after its first write
        // without reading decodeTable; buildString(0, 1, 0) gives a single character of code 67.
        val result = ByteArray(1 - offset * 3)
        var i = 0
        var idx = 2 * tag + 4
        var b = length + 66
        val t = decodeTable
        if (t == null) {
            b += result.size
            idx += 1
        }
        while (true) {
            result[i++] = b.toByte()
            if (i == result.size) {
                return String(result, Charsets.ISO_8859_1)
            }
            b += t!![idx]
            idx += 1
        }
    }

    /**
     * Returns a coroutine block that passes [payload] to [cb], if there is one.
     */
    fun publishStatus(cb: StatusListener<Any?>?, payload: Any?): suspend CoroutineScope.() -> Unit = {
        pS = (pT + 125) % 128
        if (cb != null) {
            // The block only delivers the payload when it is run inside a scope; with a null
            // listener the payload is dropped and nothing is reported.
            cb.onSuccess(payload)
        } else {
            pT = (pS + 63) % 128
        }
    }
}
