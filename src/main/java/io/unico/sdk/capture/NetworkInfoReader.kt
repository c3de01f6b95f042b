/*
 * Reports on the network that was active when the reader was built: its first IPv4 address with
 * prefix length, a label for Wi-Fi or cellular transport, and the downstream bandwidth in kbps.
 * Each override asks currentConnectivityManager() about that saved network and returns null when
 * no data is available. Transport labels come from decryptString, a per-character loop over
 * reflectively loaded steps sharing one CipherState, and methodName builds the names those steps
 * are loaded by.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.RequiresApi
import androidx.collection.a_2
import java.lang.reflect.Method
import java.net.Inet4Address
import kotlin.math.sign

/** Android 6.0 (API 23) and later active network information. */
@RequiresApi(Build.VERSION_CODES.M)
internal class NetworkInfoReader(context: Context) : NetworkInfoProvider(context) {

    /**
     * Read once at construction, so every later call describes this network even if the active one
     * changes; it is null when no network is active.
     */
    private val network: Network? =
        currentConnectivityManager().activeNetwork

    override fun extraDetail(): String? {
        val linkProperties = currentConnectivityManager().getLinkProperties(network) ?: return null
        // Only the first IPv4 link address is used; IPv6 addresses are skipped, and null is
        // returned when none is IPv4.
        val ipv4 = linkProperties.linkAddresses.orEmpty()
            .firstOrNull { it.address is Inet4Address }
        return ipv4?.let { a_2.n(':', it.address.hostAddress, it.prefixLength.toString()) }
    }

    /**
     * Wi-Fi is tested before cellular, so a network with both transports gets the Wi-Fi label; any
     * other transport gives null, and a non-null label is interned.
     */
    override fun connectionTypeName(): String? {
        val capabilities = currentConnectivityManager().getNetworkCapabilities(network) ?: return null
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                // The seed and table shift come from platform calls; decryptString writes the
                // label into out[0], which is then cast to String.
                val keySeed = (39584 - Drawable.resolveOpacity(0, 0)).toChar()
                val tableShift = View.MeasureSpec.getSize(0)
                val out = arrayOfNulls<Any>(1)
                decryptString("", "", keySeed, tableShift, "", out)
                out[0] as String
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                val keySeed = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 47421).toChar()
                val tableShift = View.MeasureSpec.getSize(0)
                val out = arrayOfNulls<Any>(1)
                decryptString("", "", keySeed, tableShift, "", out)
                out[0] as String
            }
            else -> null
        }?.intern()
    }

    override fun optionalDetail(): String? {
        // Unlike the other overrides, a null network returns null here without querying the
        // connectivity manager.
        val capabilities = network?.let { currentConnectivityManager().getNetworkCapabilities(it) } ?: return null
        return capabilities.linkDownstreamBandwidthKbps.toString()
    }

    /**
     * These constants only enter the final XOR in decryptString that turns each data char into an
     * output char.
     */
    private companion object {
        const val MASK = 0x5fd43c657c255e6dL
        const val SEED = -2704475589797121498L
        const val OFFSET = 2082823789
        const val SALT = '\u5e6d'

        /**
         * Empty rather than null, so methodName skips its null adjustment; it is only indexed when
         * a name is longer than one byte.
         */
        val nameBytes: ByteArray? = byteArrayOf()

        /**
         * Decodes [data] with cipher steps that are loaded through reflection;
         * the decoded string is stored in [out] at index 0.
         */
        fun decryptString(
            data: String,
            key: String,
            keySeed: Char,
            tableShift: Int,
            table: String,
            out: Array<Any?>
        ) {
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            val dataChars = data.toCharArray()
            val state = CipherState()
            // Key and table are copied so the loop can rewrite them; the first key char is then
            // XORed with keySeed and tableShift is added to the third table char.
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            keyCopy[0] = (keyCopy[0].code xor keySeed.code).toChar()
            tableCopy[2] = tableCopy[2] + tableShift
            val output = CharArray(dataChars.size)
            // state.index is the loop counter, and the same state object is handed to the
            // reflective steps.
            state.index = 0
            while (state.index < dataChars.size) {
                try {
                    // Each step is looked up by id in MethodLoader's cache, and MethodLoader.load
                    // is called only when the cache returns null; its arguments are computed from
                    // platform calls.
                    var first = MethodLoader.cached(1350754391)
                    if (first == null) {
                        val friction = ViewConfiguration.getScrollFriction()
                        first = MethodLoader.load(
                            4000 - AndroidCharacter.getMirror('0').code,
                            (1 - SystemClock.elapsedRealtimeNanos().sign).toChar(),
                            43 - (if (friction > 0f) 1 else if (friction == 0f) 0 else -1),
                            1742715262,
                            false,
                            methodName(-1, 0, 1),
                            arrayOf<Class<*>>(Any::class.java),
                        )
                    }
                    // The first step's result indexes tableCopy; the second step's result indexes
                    // both keyCopy and tableCopy.
                    val firstIndex = (first as Method).invoke(null, state) as Int

                    var second = MethodLoader.cached(-310638235)
                    if (second == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val volume = AudioTrack.getMaxVolume()
                        second = MethodLoader.load(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 3903,
                            ((if (volume > 0f) 1 else if (volume == 0f) 0 else -1) - 1).toChar(),
                            49 - View.resolveSize(0, 0),
                            -635350964,
                            false,
                            methodName(-1, 0, 3),
                            arrayOf<Class<*>>(Any::class.java),
                        )
                    }
                    val secondIndex = (second as Method).invoke(null, state) as Int

                    // The key char is picked by index modulo 4, e.g. index 6 uses keyCopy[2], so
                    // keyCopy needs four chars once data has four or more.
                    val keyProduct = keyCopy[state.index % 4].code * 32718
                    val tableValue = tableCopy[firstIndex]
                    var third = MethodLoader.cached(468741255)
                    if (third == null) {
                        third = MethodLoader.load(
                            3163 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (ExpandableListView.getPackedPositionChild(0L) + 25758).toChar(),
                            KeyEvent.normalizeMetaState(0) + 102,
                            749548974,
                            false,
                            methodName(-1, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java),
                        )
                    }
                    (third as Method).invoke(null, state, keyProduct, tableValue.code)

                    val swapProduct = keyCopy[secondIndex].code * 32718
                    val swapValue = tableCopy[firstIndex]
                    var fourth = MethodLoader.cached(-894969560)
                    if (fourth == null) {
                        val volume = AudioTrack.getMaxVolume()
                        fourth = MethodLoader.load(
                            3847 - (if (volume > 0f) 1 else if (volume == 0f) 0 else -1),
                            KeyEvent.getDeadChar(0, 0).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 57,
                            -33914879,
                            false,
                            methodName(-1, 0, 2),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java),
                        )
                    }
                    // The fourth step returns a Char that replaces the table entry at secondIndex.
                    tableCopy[secondIndex] = (fourth as Method).invoke(null, swapProduct, swapValue.code) as Char

                    // state.value is written into keyCopy at secondIndex and then serves as the
                    // key char for this position.
                    keyCopy[secondIndex] = state.value
                    val keyValue = keyCopy[secondIndex]
                    val index = state.index
                    // Apart from keyValue and the data char every term is a constant, so each
                    // output char is their XOR combined with one fixed value, cut to 16 bits by
                    // toChar.
                    val mixed = (keyValue.code xor dataChars[index].code).toLong() xor (SEED xor MASK)
                    output[index] = ((OFFSET.toLong() xor MASK).toInt().toLong() xor mixed xor
                        (SALT.code.toLong() xor MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index = index + 1
                } catch (e: Throwable) {
                    // Reflective failures are unwrapped to their cause.
                    throw e.cause ?: e
                }
            }
            out[0] = String(output)
        }

        /** Builds the name of a reflectively loaded cipher step. */
        fun methodName(start: Byte, count: Short, offset: Byte): String {
            var value = 106 - offset
            val bytes = nameBytes
            // With count 0 the length is 1; value starts at 106 minus offset, e.g. offset 1 gives
            // 105.
            val length = 1 - count * 4
            var position = start + 4
            val result = ByteArray(length)
            var written = 0
            if (bytes == null) {
                value += -length
            }
            // Each pass writes value as one byte, returns once length bytes are written, and
            // otherwise subtracts the next nameBytes entry; with length 1 it returns on the first
            // pass without reading nameBytes.
            while (true) {
                position++
                result[written++] = value.toByte()
                if (written == length) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                }
                value += -bytes!![position]
            }
        }
    }
}
