/*
 * Checks HTTPS peers in two stages: the platform default hostname verifier must accept first, then
 * one certificate of the cleaned peer chain must have a public key hash in the unexpired pin set.
 * A match records a CERTIFICATE_PINNED telemetry event and accepts. No match throws
 * SSLPeerUnverifiedException with a message built by the companion's decrypt helper, which shares
 * static state with buildName.
 */
package io.unico.internal

import android.graphics.Color
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import io.unico.liveness.sdk.network.SslPin
import okhttp3.internal.tls.CertificateChainCleaner
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import java.lang.reflect.Method
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

internal class PinningHostnameVerifier private constructor(
    hashes: List<SslPin>,
    private val cleaner: CertificateChainCleaner,
    private val pinDate: Date = Date(),
    private val changed: EventTracker
) : HostnameVerifier {
    /**
     * Keeps only pins whose expiredAt is after pinDate, then drops hashes that are not valid
     * base64, since decodeBase64 returns null for them; the Set merges duplicates.
     */
    private val pinnedHashes: Set<ByteString> = hashes
        .filter { pin ->
            pin.expiredAt.after(pinDate)
        }.mapNotNull { pin ->
            pin.hash.decodeBase64()
        }.toSet()


    val validPins: Set<ByteString> get() = pinnedHashes

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        // A hostname mismatch rejects the peer before any pin is consulted.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
            return false
        }
        // With no usable pins, pinning is off and any chain the default verifier accepted passes.
        if (pinnedHashes.isEmpty()) {
            return true
        } else {
            val peerCertificates = session?.peerCertificates
            // A null session or an empty chain reaches the rejection below.
            if (peerCertificates == null || peerCertificates.isEmpty()) {

            } else {

                // A null hostname is passed to the cleaner as an empty string.
                val cleanedPeerCertificatesList = cleaner.clean(peerCertificates.toMutableList(), hostname.orEmpty())
                val x509Certs = cleanedPeerCertificatesList.filterIsInstance<X509Certificate>()
                // The first certificate, in cleaned order, whose key hash is pinned ends the
                // check; later ones are not examined.
                x509Certs.forEachIndexed { index, c ->
                    val certHash = c.publicKeyHash()
                    if (pinnedHashes.contains(certHash)) {
                        val size = cleanedPeerCertificatesList.size
                        val eventType = TelemetryEvent.Type.CERTIFICATE_PINNED
                        val subjectPrincipal = c.subjectDN
                        val subjectDn = subjectPrincipal.displayName()
                        // Index and size are joined with no separator, so the second of three
                        // certificates gives 23.
                        val position = "${index + 1}$size"
                        val payload = TelemetryEvent.Data(
                            subjectDN = subjectDn,
                            chainSize = position
                        )
                        // The event is tracked before returning, so each accepting call reports
                        // once.
                        changed.track(eventType, payload)
                        return true
                    }
                }
            }
            val message = arrayOfNulls<Any>(1)
            decrypt("", Color.argb(0, 0, 0, 0), message)
            // Throwing rather than returning false makes the caller see this exception with the
            // decoded message.
            throw SSLPeerUnverifiedException((message[0] as String).intern())
        }
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var stringKey = 0L

        init {
            initNameTable()
            stringKey = 4807528168105884943L
        }

        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 188
        }

        // Decodes an obfuscated string literal and stores the result in out[0].
        @JvmStatic
        private fun decrypt(encoded: String?, seed: Int, out: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val state = CipherState()
            // The prepared buffer's first four chars serve as a repeating mask; the output text
            // occupies index 4 onward.
            val buffer = CipherState.prepare(stringKey xor 0xdff4b0cc387bae73uL.toLong(), chars, seed)
            state.position = 4
            while (true) {
                val position = state.position
                if (position >= buffer.size) {
                    break
                }
                val index = position - 4
                state.index = index
                // Each char is xored with the mask char at position modulo 4, then passed with its
                // output index and the key to a reflected method whose Char result replaces it.
                val mixed = (buffer[position].code xor buffer[position % 4].code).toLong()
                val key = stringKey
                buffer[position] = try {
                    val args = arrayOf<Any?>(mixed, index.toLong(), key)
                    var method = MethodCache.cached(-1002129790)
                    if (method == null) {
                        method = MethodCache.load(
                            (MotionEvent.axisFromString("") + 1).toChar(),
                            53 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (KeyEvent.getMaxKeyCode() shr 16) + 1737,
                            1900102106,
                            false,
                            buildName(0, 0, 0),
                            arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps thrown errors in InvocationTargetException; rethrowing the
                    // cause surfaces the original exception.
                    throw e.cause ?: e
                }
                try {
                    // Nothing else in the loop changes state.position, so this call must advance
                    // it or the loop never ends.
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodCache.cached(-468106346)
                    if (method == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        method = MethodCache.load(
                            (java.lang.Long.signum(cpuTime) + 36099).toChar(),
                            Color.rgb(0, 0, 0) + 16777252,
                            2615 - android.os.Process.getGidForName(""),
                            1360835790,
                            false,
                            buildName(1, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(buffer, 4, buffer.size - 4)
        }

        // Builds a method name for the reflective lookup from the name table.
        @JvmStatic
        private fun buildName(offset: Int, start: Short, length: Short): String {
            val last = length * 4
            val bytes = nameBytes
            // Each table read subtracts one byte from the running value, starting at index
            // start*2+4 and moving forward one byte at a time.
            var index = start * 2 + 4
            var value = offset + 66
            val result = ByteArray(last + 1)
            var position = -1
            if (bytes == null) {
                value += -last
                index++
            }
            while (true) {
                position++
                result[position] = value.toByte()
                // Stops after writing byte last, so the result has last+1 bytes and the table is
                // read last times.
                if (position == last) {
                    // Each byte becomes the char with the same low 8 bits.
                    return String(result, 0, result.size, Charsets.ISO_8859_1)
                }
                value += -bytes!![index]
                index++
            }
        }
    }
}
