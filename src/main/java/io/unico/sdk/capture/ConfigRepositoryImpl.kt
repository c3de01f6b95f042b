/*
 * Supplies the session capture configuration, choosing between a locally saved copy and a remote
 * fetch. getConfig goes straight to the remote source for an empty camera id. Otherwise it returns
 * a saved config only when the session settings report caching as enabled, and every other case
 * goes through fetchAndStore. A successful fetch updates the session and camera settings, saves
 * the config locally, and writes three feature flags into an attribute store that ServiceLocator
 * resolves lazily. The companion object holds key material and routines that build the attribute
 * keys and error text from encoded strings through reflectively loaded helper methods.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Repository over four collaborators: session is the remote config source, pages the local store,
 * listener the session settings that gate caching, and inference the camera settings that each
 * successful fetch refreshes.
 */
internal class ConfigRepositoryImpl(
    private val session: ConfigRemoteDataSource,
    private val pages: ConfigLocalDataSource,
    private val listener: SessionSettings,
    private val inference: CameraSettings
) : ConfigRepository {

    /**
     * Resolved on first access, which only happens inside fetchAndStore after a successful fetch.
     * If ServiceLocator has nothing registered, it throws NotImplementedError, and the message
     * starts with the store's simple class name.
     */
    private val attributes: AttributeStore by lazy {
        val instance = ServiceLocator.get(AttributeStore::class)
            ?: throw NotImplementedError(
                "${AttributeStore::class.simpleName}${decodeBlockText("", 28 - ExpandableListView.getPackedPositionGroup(0L))}"
            )
        instance as AttributeStore
    }

    companion object {
        /**
         * Mutable mask source: decodeText XORs it with a fixed constant and applies the result to
         * every value the per-char helper returns.
         */
        private var seedLong: Long = -338155965151638194L

        private val keyBytes = byteArrayOf()
        private val blockKeyBytes = byteArrayOf()

        /**
         * Round keys for decodeBlockText: blockKey1 and blockKey3 feed the shifted mixing term,
         * while blockKey2 and blockKey4 go straight to the reflective round helper.
         */
        private var blockKey1: Char = '\u851c'
        private var blockKey2: Char = '\u54ca'
        private var blockKey3: Char = '\ufe19'
        private var blockKey4: Char = '\u7758'

        // Decodes an obfuscated string one char at a time through reflectively loaded helpers.
        private fun decodeText(text: String, key: Int): String {
            val chars = text.toCharArray()
            val state = CipherState()
            state.key = key
            val values = LongArray(chars.size)
            state.index = 0
            // The loop never increments state.index itself, so it ends only because the helper
            // loaded under id 540935024 advances the shared state on every pass.
            while (state.index < chars.size) {
                val position = state.index
                val value = try {
                    val method = MethodLoader.cached(513406987)
                        ?: MethodLoader.load(
                            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 1952,
                            AudioTrack.getMinVolume().compareTo(0.0f).toChar(),
                            View.getDefaultSize(0, 0) + 38,
                            700752162,
                            false,
                            decodeString(0.toByte(), 0.toShort(), 0.toByte()),
                            arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                        )
                    (method as Method).invoke(null, chars[position].code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflective invoke wraps the helper's failure, so the cause is rethrown to
                    // make callers see the helper's own exception rather than the reflection
                    // wrapper.
                    throw e.cause ?: e
                }
                // The mask is recomputed for each char from seedLong, so any change to seedLong
                // between calls changes the decoded output.
                values[position] = value xor (seedLong xor 0x918ac38e54b87c1L)
                try {
                    val method = MethodLoader.cached(540935024)
                        ?: MethodLoader.load(
                            1795 - View.combineMeasuredStates(0, 0),
                            TextUtils.getOffsetAfter("", 0).toChar(),
                            44 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            392387161,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Second pass: each masked long keeps only its low 16 bits, via toInt then toChar, to
            // form one output char.
            val output = CharArray(chars.size)
            // Reset is required because the first pass left the index at chars.size, and the same
            // advancing helper drives this loop as well.
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                output[position] = values[position].toInt().toChar()
                try {
                    val method = MethodLoader.cached(540935024)
                        ?: MethodLoader.load(
                            Gravity.getAbsoluteGravity(0, 0) + 1795,
                            (AudioTrack.getMaxVolume().compareTo(0.0f) - 1).toChar(),
                            TextUtils.indexOf("", "", 0) + 44,
                            392387161,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output)
        }

        // Decodes an obfuscated string in two-char blocks over 16 rounds.
        private fun decodeBlockText(text: String, length: Int): String {
            // Works on two-char blocks and reads position + 1, so the input length is expected to
            // be even.
            val chars = text.toCharArray()
            val state = BlockCipherState()
            val output = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                val position = state.index
                block[0] = chars[position]
                block[1] = chars[position + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so the last
                // round uses 58224 - 15*40503 = -549321 and the loop ends at -589824.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Mixes the left half with the round sum and with the left half shifted by 4
                    // plus the low 16 bits of blockKey1 XORed with a fixed long.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (blockKey1.code.toLong() xor -0x271e6daba1131f10L).toInt().toChar().code)
                    val newRight = try {
                        val method = MethodLoader.cached(32562426)
                            ?: MethodLoader.load(
                                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 4818,
                                Gravity.getAbsoluteGravity(0, 0).toChar(),
                                37 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                                917341651,
                                false,
                                decodeString(0.toByte(), 0, 1.toByte()),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        (method as Method).invoke(null, right.code, mixedLeft, left.code ushr 5, blockKey2.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    // The new left half is computed from the already updated right half, so the
                    // two steps of a round must stay in this order.
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (blockKey3.code.toLong() xor -0x271e6daba1131f10L).toInt().toChar().code)
                    val newLeft = try {
                        val method = MethodLoader.cached(32562426)
                            ?: MethodLoader.load(
                                4818 - (ViewConfiguration.getScrollBarSize() shr 8),
                                (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                36 - Color.green(0),
                                917341651,
                                false,
                                decodeString(0.toByte(), 0, 1.toByte()),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        (method as Method).invoke(null, currentLeft.code, mixedRight, newRight.code ushr 5, blockKey4.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // Each finished pair is written back at its own positions, and the helper under id
                // 462203092 then moves state.index on to the next block.
                output[position] = block[0]
                output[position + 1] = block[1]
                try {
                    val method = MethodLoader.cached(462203092)
                        ?: MethodLoader.load(
                            4151 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            44 - View.getDefaultSize(0, 0),
                            751956477,
                            false,
                            decodeString(0.toByte(), 0, 0.toByte()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned, which drops trailing block padding; length
            // must not exceed the decoded size.
            return String(output, 0, length)
        }

        private fun decodeString(b: Byte, i: Int, i2: Byte): String {
            // Builds length = 1 - 4*i bytes starting from 65 + 3*i2. With i = 0 it yields one byte
            // and returns before any key byte is read, for example byte value 68 when i2 is 1.
            var keyIndex = 4 - b * 2
            val length = 1 - i * 4
            var value = i2 * 3 + 65
            val output = ByteArray(length)
            var index = 0
            while (true) {
                output[index] = value.toByte()
                if (++index == length) {
                    return String(output, Charsets.ISO_8859_1)
                }
                value += blockKeyBytes[keyIndex]
                keyIndex++
            }
        }

        private fun decodeString(b: Byte, i: Short, i2: Byte): String {
            // Produces 4*i + 1 bytes starting from 114 + 3*i2, subtracting successive keyBytes
            // entries. With i = 0 it returns the single byte value 114 + 3*i2.
            var value = i2 * 3 + 114
            var keyIndex = b * 4 + 4
            val last = i * 4
            val output = ByteArray(last + 1)
            var index = 0
            while (true) {
                output[index] = value.toByte()
                if (index == last) {
                    return String(output, Charsets.ISO_8859_1)
                }
                value -= keyBytes[keyIndex]
                keyIndex++
                index++
            }
        }
    }

    override suspend fun getConfig(cameraId: String): FetchResult<SessionCaptureConfig> {
        // An empty camera id bypasses both the cache and storage, so nothing is saved and no
        // settings are updated for that fetch.
        if (cameraId.isEmpty()) return session.fetchConfig(cameraId)

        // Three outcomes: a saved config with caching enabled is returned without fetching; a
        // saved config with caching disabled is refetched; no saved config also leads to a fetch.
        return pages.getConfig()?.let { cached ->
            if (listener.isCacheEnabled())
                FetchResult.Success<SessionCaptureConfig>(cached)
            else
                fetchAndStore(cameraId)
        } ?: fetchAndStore(cameraId)
    }

    private suspend fun fetchAndStore(cameraId: String): FetchResult<SessionCaptureConfig> {
        // The fetch result is returned unchanged. Side effects run only on Success, so a failure
        // leaves the stored config and both settings holders as they were.
        return session.fetchConfig(cameraId).also { result ->
            if (result is FetchResult.Success) {
                // Settings are updated and the config saved before the attribute writes, so a
                // failure in the lazy attribute lookup still leaves the new config stored.
                listener.update(result.data.sessionSettings)
                inference.update(result.data.cameraSettings)
                pages.saveConfig(result.data)

                // run makes the features object the receiver. Each flag is stored under a decoded
                // key, and intern makes equal keys share one String instance.
                result.data.features.run {
                    attributes.put(decodeText("", CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 55817).intern(), this.isPrimaryEnabled)
                    attributes.put(decodeText("", Color.rgb(0, 0, 0) + 16799363).intern(), this.isSecondaryEnabled)
                    attributes.put(decodeText("", 51853 - Color.green(0)).intern(), this.isTertiaryEnabled)
                }
            }
        }
    }
}
