/*
 * Sends a session request through a RequestBuilder and adds one extra header. That header's value
 * depends on whether the endpoint contains a given text. The endpoint comes from the config and is
 * read once, lazily. The companion's static setup fills the name table and the four round
 * constants before anything calls decrypt. Decrypt relies on both: it resolves its mixing and
 * cursor-advance methods through MethodResolver, using names built by lookupName.
 */
package io.unico.sdk.capture

import android.os.Process
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Each call to send runs the full builder chain on the same injected RequestBuilder: method, URL,
 * body, headers and session, with execute last.
 */
internal class SessionApiClient(
    private val requestBuilder: RequestBuilder,
    private val config: SessionConfig
) : SessionApi {

    override suspend fun send(
        encryptedSession: String,
        sessionRequest: SessionApiRequest
    ): ApiResult<SessionResponse> {
        // Execute is called with SessionResponse as the expected type, and its ApiResult is
        // returned unchanged.
        return requestBuilder.method(RequestMethod.POST)
            .url(endpoint)
            .body(sessionRequest.body())
            .headers(addEndpointHeader(sessionRequest.headers()))
            .session(encryptedSession)
            .execute(SessionResponse::class.java)
    }

    // Stores the result of checking the endpoint against a protected text under a protected header name
    private fun addEndpointHeader(headers: MutableMap<String, String>): MutableMap<String, String> {
        // The map passed in is changed in place and returned, so the map from
        // sessionRequest.headers() gains this entry. The value is the text "true" or "false" from
        // Boolean.toString.
        headers[decrypt("", (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 14).intern()] =
            endpoint.contains(decrypt("", 4 - (ViewConfiguration.getTapTimeout() shr 16)).intern()).toString()
        return headers
    }

    /**
     * The config is asked only on first use; every later send and header check reuses that value.
     */
    private val endpoint by lazy {
        config.endpoint()
    }

    companion object {
        @Deprecated("")
        lateinit var legacyMarker: String

        @Deprecated("")
        lateinit var legacyHeaderName: String

        // Bytes read by lookupName when building the names of reflectively resolved methods
        private var nameTable: ByteArray? = null

        private var firstMask: Char = '\u0000'

        private var firstKey: Char = '\u0000'

        private var secondMask: Char = '\u0000'

        private var secondKey: Char = '\u0000'

        /**
         * Runs once when the companion is first used. The table and keys are set first because the
         * two decrypt calls below read them through lookupName and the mixing rounds.
         */
        init {
            initNameTable()
            initKeys()
            legacyMarker = decrypt("", MotionEvent.axisFromString("") + 5).intern()
            legacyHeaderName = decrypt("", (ViewConfiguration.getTapTimeout() shr 16) + 14).intern()
        }

        /**
         * Sets the four constants that decrypt mixes into each half-block; calling this again
         * restores the same values.
         */
        @JvmStatic
        fun initKeys() {
            secondMask = '\u3146'
            secondKey = '\u6e90'
            firstMask = '\u6c1f'
            firstKey = '\ucd10'
        }

        @JvmStatic
        fun initNameTable() {
            nameTable = byteArrayOf()
        }

        // Decrypts a protected string two chars at a time, running 16 reflectively resolved mixing rounds per block
        private fun decrypt(encrypted: String, length: Int): String {
            val source = encrypted.toCharArray()
            val cursor = DecryptionCursor()
            val output = CharArray(source.size)
            cursor.position = 0
            val block = CharArray(2)
            val intType = Int::class.javaPrimitiveType
            // Each pass reads two chars at position and position + 1, so the source length is
            // expected to be even.
            while (cursor.position < source.size) {
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
                // The sum drops by 40503 after each of the 16 rounds, so round 0 uses 58224, round
                // 1 uses 17721 and round 2 uses -22782.
                var sum = 58224
                for (round in 0 until 16) {
                    val left = block[0]
                    // The mask is xored with a fixed 64-bit constant, then cut to its low 16 bits
                    // by toInt().toChar() before it is added.
                    val mixedLeft = (left.code + sum) xor ((left.code shl 4) +
                        (firstMask.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    // The new right half comes from a static method taking four ints. It is looked
                    // up by id, and the cached copy is used when present.
                    block[1] = try {
                        val roundArgs = arrayOf<Any?>(block[1].code, mixedLeft, left.code ushr 5, firstKey.code)
                        val method = MethodResolver.findCached(32562426)
                            ?: MethodResolver.resolve(
                                4818 - (Process.myTid() shr 22),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 36,
                                917341651,
                                false,
                                lookupName(0, 0, 1),
                                arrayOf<Class<*>?>(intType, intType, intType, intType)
                            )
                        (method as Method).invoke(null, *roundArgs) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps failures of the called method in
                        // InvocationTargetException, so the cause is rethrown when there is one.
                        throw e.cause ?: e
                    }
                    val right = block[1]
                    val mixedRight = (right.code + sum) xor ((right.code shl 4) +
                        (secondMask.code.toLong() xor 0xd8e192545eece0f0uL.toLong()).toInt().toChar().code)
                    // This half uses the right char just updated above, with secondMask and
                    // secondKey, so the two halves must run in this order.
                    block[0] = try {
                        val roundArgs = arrayOf<Any?>(block[0].code, mixedRight, right.code ushr 5, secondKey.code)
                        val method = MethodResolver.findCached(32562426) ?: run {
                            val elapsed = SystemClock.elapsedRealtime()
                            MethodResolver.resolve(
                                4819 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                                Gravity.getAbsoluteGravity(0, 0).toChar(),
                                36 - (Process.myPid() shr 22),
                                917341651,
                                false,
                                lookupName(0, 0, 1),
                                arrayOf<Class<*>?>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *roundArgs) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    sum -= 40503
                }
                // Both halves are stored at the block's own position, so the output keeps the
                // source order.
                output[cursor.position] = block[0]
                output[cursor.position + 1] = block[1]
                // Moves the cursor on to the next block
                try {
                    // The same cursor is passed twice. Only this call can raise cursor.position,
                    // because nothing else in the loop changes it.
                    val advanceArgs = arrayOf<Any?>(cursor, cursor)
                    val method = MethodResolver.findCached(462203092) ?: run {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        MethodResolver.resolve(
                            4151 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            ((if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 44,
                            751956477,
                            false,
                            lookupName(0, 0, 0),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *advanceArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so length must lie between 0 and the source
            // length.
            return String(output, 0, length)
        }

        /**
         * Returns a Latin-1 string of size*2+1 bytes. The first byte is seed*3+65, plus 3-shift*2
         * when there is no table. Each later byte adds the next table entry to the running value.
         * For example, seed 1 with size 0 gives the single byte 68 and returns without reading the
         * table.
         */
        private fun lookupName(shift: Int, size: Int, seed: Byte): String {
            val table = nameTable
            var value = seed * 3 + 65
            var offset = 3 - shift * 2
            val last = size * 2
            val bytes = ByteArray(last + 1)
            var index = 0
            if (table == null) {
                value += offset
            }
            while (true) {
                // The offset is raised before each read, so the first entry used sits one past
                // 3-shift*2.
                offset++
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // The table is read only when size is above 0, because the index check above
                // returns first when size is 0.
                val next = table!![offset]
                index++
                value += next
            }
        }
    }
}
