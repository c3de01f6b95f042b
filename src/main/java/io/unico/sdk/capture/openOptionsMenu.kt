/*
 * Fetches remote data for a language code, API key and package name, and wraps the outcome in
 * requestWindowFeature as either a result or a startActivity failure. onUserClosedCameraManually
 * fetches a value through startdefault, builds a payload and request, configures a sessionChecker
 * builder with a value from flagValue and a two-entry map, then sends it through the private
 * extension function. The companion object builds its strings when the class is initialized, using
 * decodeString and decodeTableString. Both routines look up helper methods by integer id through
 * onSystemChangedTypeCameraTimeoutFaceInference, and load a method when that lookup returns null.
 * Nearly every method updates the shared counters stateA/stateB or onStop/lastCounter and branches
 * on their parity, and decoding needs encryptedBytesC, charTable and seedLong to be set first.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Of the six collaborators, onUserClosedCameraManually uses startdefault, start,
 * AskPermissionActivity and sessionChecker, while onErrorAcessoBio uses setAnalizy and
 * onBackPressed.
 */
class openOptionsMenu(
    private val sessionChecker: isSaveFromParentEnabled,
    private val startdefault: dispatchApplyWindowInsets,
    private val start: requestFitSystemWindows,
    private val AskPermissionActivity: startActivities,
    private val onBackPressed: setLayoutDirection,
    private val setAnalizy: getSplashScreen
) : onCreateContextMenu {
    companion object AcessoBioListener {
        /**
         * Byte source for decodeKey; its element at index 3, minus one, supplies the key and
         * length arguments of every decodeKey call. Set by initEncryptedBytesC.
         */
        private var encryptedBytesC: ByteArray? = null
        /**
         * Masked with 0x5a or 0x7a to produce the position argument that decodeKey receives.
         */
        private var encryptedOffsetD: Int = 0

        // Counters used for control-flow checks
        private var stateA: Int = 0
        /**
         * Every update takes the result modulo 128, so stateA and stateB stay in 0..127, and only
         * the parity of each sum decides a branch.
         */
        private var stateB: Int = 1

        private var encryptedBytesA: ByteArray? = null
        private var encryptedOffsetB: Int = 0

        // Counters used for control-flow checks
        private var onStop: Int = 0
        /**
         * Kept in 0..127 like the other pair; onStop and lastCounter are shared by the companion
         * methods and the instance methods.
         */
        private var lastCounter: Int = 1

        /**
         * Source characters for decodeTableString, which copies from it by index; a non-null table
         * is first translated character by character.
         */
        private var charTable: CharArray? = null
        /**
         * XORed with a constant to seed the buffer in decodeString and also passed as the third
         * argument of the per-character helper.
         */
        private var seedLong: Long = 0L

        @JvmField
        var onRequestPermissionsResult: String

        @JvmField
        var onSystemChangedTypeCameraTimeoutFaceInference_3: String

        @JvmField
        var onErrorAcessoBio: String

        @JvmField
        var onSystemClosedCameraTimeoutSession: String

        @JvmField
        var onUserClosedCameraManually: String

        /**
         * The byte table and the char table with its seed must be set before any decode call,
         * because decodeString reads seedLong and encryptedBytesC, and decodeTableString reads
         * charTable. intern() returns the canonical String instance, so equal values share one
         * object.
         */
        init {
            initEncryptedBytesC()
            initEncryptedBytesA()
            onSystemClosedCameraTimeoutSession()
            onRequestPermissionsResult =
                decodeString("", TypedValue.complexToFloat(0).compareTo(0.0f)).intern()
            onSystemChangedTypeCameraTimeoutFaceInference_3 =
                decodeString("", KeyEvent.getDeadChar(0, 0)).intern()
            onErrorAcessoBio = decodeTableString(intArrayOf(), true, "").intern()
            onSystemClosedCameraTimeoutSession =
                decodeString("", Gravity.getAbsoluteGravity(0, 0)).intern()
            onUserClosedCameraManually = decodeTableString(intArrayOf(), false, "").intern()
            val counter = onStop + 95
            lastCounter = counter % 128
            if (counter % 2 == 0) {
                val crash = 89 / 0
            }
        }

        @JvmStatic
        fun onSystemClosedCameraTimeoutSession() {
            charTable = charArrayOf()
            seedLong = -1135569276291566531L
        }

        /**
         * Picks one of two decoded values depending on the runtime flag.
         */
        private fun flagValue(): String {
            val counter = onStop + 65
            lastCounter = counter % 128
            if (counter % 2 == 0) {
                onRestoreInstanceState.onSystemClosedCameraTimeoutSession.AcessoBioListener()
                throw NullPointerException()
            }
            val value: String
            // The boolean from onRestoreInstanceState picks which decodeString call supplies the
            // returned value, and onUserClosedCameraManually passes that value to the request
            // builder.
            if (onRestoreInstanceState.onSystemClosedCameraTimeoutSession.AcessoBioListener()) {
                value = decodeString("", View.MeasureSpec.getSize(0)).intern()
            } else {
                value = decodeString("", Gravity.getAbsoluteGravity(0, 0)).intern()
                lastCounter = (onStop + 119) % 128
            }
            val check = onStop + 71
            lastCounter = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Decodes an obfuscated string with the seed key and the reflectively loaded helpers.
         */
        private fun decodeString(
            str: String?,
            l: Int
        ): String {
            // A null input reaches the buffer builder as a null char array instead of failing
            // here.
            val propChars: CharArray?
            if (str != null) {
                stateA = (stateB + 93) % 128
                propChars = str.toCharArray()
                stateA = (stateB + 49) % 128
            } else {
                propChars = null
            }
            val geolocation = Geolocation()
            // The buffer carries a four-character prefix: the loop starts at index 4 and XORs each
            // character with prefix[index % 4]. For example, index 9 mixes with buffer[1] and is
            // passed as position 5, because onErrorAcessoBio holds index - 4.
            val propBuffer =
                Geolocation.onUserClosedCameraManually(seedLong xor -0x788E8B59C47CA3E9L, propChars, l)
            // The Geolocation field is the loop cursor. Nothing in this loop increments it except
            // the second reflective helper, which receives the same Geolocation object twice.
            geolocation.onSystemClosedCameraTimeoutSession = 4
            while (geolocation.onSystemClosedCameraTimeoutSession < propBuffer.size) {
                stateB = (stateA + 61) % 128
                val index = geolocation.onSystemClosedCameraTimeoutSession
                geolocation.onErrorAcessoBio = index - 4
                val mixed = (propBuffer[index].code xor propBuffer[index % 4].code).toLong()
                val position = geolocation.onErrorAcessoBio.toLong()
                val key = seedLong
                val value: Char
                try {
                    // A non-null result from the id lookup is used as is. On null, a method is
                    // loaded with the given index, char, length, id and name, and its parameter
                    // types are three longs to match the mixed, position and key arguments.
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(54751318)
                    if (method == null) {
                        val loadIndex = ((Process.getThreadPriority(0) + 20) shr 6) + 2032
                        val loadChar = (33065 - TextUtils.indexOf("", "", 0, 0)).toChar()
                        val loadLength = 35 - TextUtils.indexOf("", '0', 0, 0)
                        val b = (encryptedOffsetD and 0x5a).toByte()
                        val b1 = (encryptedBytesC!![3] - 1).toByte()
                        val name = decodeKey(b, b1.toInt(), b1.toInt())
                        val longType = Long::class.java
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            loadIndex, loadChar, loadLength, 874391935, false, name,
                            arrayOf<Class<*>>(longType, longType, longType)
                        )
                    }
                    // invoke with a null receiver calls a static method, and its return value is
                    // unboxed as the decoded Char.
                    value = (method as Method).invoke(null, mixed, position, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps any exception the target throws in
                    // InvocationTargetException, so rethrowing the cause makes callers see the
                    // helper's own exception.
                    throw e.cause ?: e
                }
                // The decoded character overwrites the buffer in place, so the prefix stays intact
                // for the XOR of later indices.
                propBuffer[index] = value
                try {
                    var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-402909552)
                    if (method == null) {
                        val loadIndex = 4239 - ImageFormat.getBitsPerPixel(0)
                        val loadChar = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 8072).toChar()
                        val loadLength = 59 - SystemClock.uptimeMillis().compareTo(0L)
                        val b = (encryptedBytesC!![3] - 1).toByte()
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                            loadIndex, loadChar, loadLength, -794734663, false,
                            decodeKey(23, b.toInt(), b.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, geolocation, geolocation)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the characters after the four-character prefix are returned; a buffer of
            // exactly four characters yields an empty string.
            return String(propBuffer, 4, propBuffer.size - 4)
        }

        /**
         * Rebuilds a string from the character table using the offset, length, shift and rotation in [is].
         */
        private fun decodeTableString(
            `is`: IntArray,
            z: Boolean,
            s: String?
        ): String {
            // A null s leaves dataBytes null, which skips the per-character mixing step below.
            val dataBytes = s?.toByteArray(charset(""))
            val longitude = getLongitude()
            // The int array packs four values in order: start index into the table, output length,
            // shift and rotation.
            val baseIndex = `is`[0]
            val length = `is`[1]
            val shift = `is`[2]
            val rotation = `is`[3]
            var table = charTable
            val intType = Int::class.java
            // The translation writes into a new local array and does not replace charTable, so
            // each call translates the table again.
            if (table != null) {
                val counter = stateB + 53
                stateA = counter % 128
                val tableLength = table.size
                val decoded = CharArray(tableLength)
                var position = if (counter % 2 != 0) 1 else 0
                while (position < tableLength) {
                    val step = stateB + 43
                    stateA = step % 128
                    if (step % 2 != 0) {
                        val original = table[position]
                        val value: Char
                        try {
                            var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(432053339)
                            if (method == null) {
                                val loadIndex = TextUtils.indexOf("", "", 0, 0) + 1953
                                val loadChar = KeyEvent.normalizeMetaState(0).toChar()
                                val loadLength = 86 - AndroidCharacter.getMirror('0').code
                                val b = (encryptedOffsetD and 0x7a).toByte()
                                val b1 = (encryptedBytesC!![3] - 1).toByte()
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    loadIndex, loadChar, loadLength, 782091634, false,
                                    decodeKey(b, b1.toInt(), b1.toInt()), arrayOf<Class<*>>(intType)
                                )
                            }
                            value = (method as Method).invoke(null, original.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                        position = position ushr 1
                    } else {
                        val original = table[position]
                        val value: Char
                        try {
                            var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(432053339)
                            if (method == null) {
                                val loadIndex = 1953 - TextUtils.indexOf("", "", 0, 0)
                                val loadChar = (Process.getGidForName("") + 1).toChar()
                                val loadLength = 38 - View.MeasureSpec.getMode(0)
                                val b = (encryptedOffsetD and 0x7a).toByte()
                                val b1 = (encryptedBytesC!![3] - 1).toByte()
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    loadIndex, loadChar, loadLength, 782091634, false,
                                    decodeKey(b, b1.toInt(), b1.toInt()), arrayOf<Class<*>>(intType)
                                )
                            }
                            value = (method as Method).invoke(null, original.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                        position++
                    }
                }
                table = decoded
            }
            var presetChars = CharArray(length)
            var previous = '\u0000'
            // Needs baseIndex + length to be at most the table size; otherwise System.arraycopy
            // throws IndexOutOfBoundsException.
            System.arraycopy(table, baseIndex, presetChars, 0, length)
            if (dataBytes != null) {
                val counter = stateB + 121
                stateA = counter % 128
                val mixedChars = CharArray(length)
                // Like the Geolocation cursor above, this field is the loop index, and only the
                // helper called at the end of each iteration advances it.
                longitude.onUserClosedCameraManually = 0
                while (true) {
                    val position = longitude.onUserClosedCameraManually
                    if (position >= length) {
                        presetChars = mixedChars
                        break
                    }
                    if (dataBytes[position].toInt() == 1) {
                        val current = presetChars[position]
                        val value: Char
                        try {
                            var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1683182008)
                            if (method == null) {
                                val loadIndex = Color.red(0) + 3593
                                val loadChar = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                                val loadLength = SystemClock.uptimeMillis().compareTo(0L) + 54
                                val b = (encryptedBytesC!![3] - 1).toByte()
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    loadIndex, loadChar, loadLength, 1393428625, false,
                                    decodeKey(b, b.toInt(), b.toInt()), arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            value = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixedChars[position] = value
                    } else {
                        val current = presetChars[position]
                        val value: Char
                        try {
                            var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1834798806)
                            if (method == null) {
                                val loadIndex = 2260 - MotionEvent.axisFromString("")
                                val loadChar = (Process.getElapsedCpuTime().compareTo(0L) + 26353).toChar()
                                val loadLength = ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 37
                                val b = (encryptedBytesC!![3] - 1).toByte()
                                method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                    loadIndex, loadChar, loadLength, 1510053887, false,
                                    decodeKey(55, b.toInt(), b.toInt()), arrayOf<Class<*>>(intType, intType)
                                )
                            }
                            value = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixedChars[position] = value
                    }
                    // Chains the just-written output character into the next iteration's helper
                    // call.
                    previous = mixedChars[longitude.onUserClosedCameraManually]
                    try {
                        var method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-889310967)
                        if (method == null) {
                            val loadIndex = 3846 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                            val loadChar = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                            val loadLength = TextUtils.getOffsetBefore("", 0) + 57
                            val b = (encryptedBytesC!![3] - 1).toByte()
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                loadIndex, loadChar, loadLength, -39622624, false,
                                decodeKey(49, b.toInt(), b.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, longitude, longitude)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates left by rotation places. With "abcde" and rotation 2, split is 3: "ab" moves
            // to indices 3..4 and "cde" to indices 0..2, giving "cdeab". rotation must not exceed
            // length.
            if (rotation > 0) {
                val tempBuf = CharArray(length)
                System.arraycopy(presetChars, 0, tempBuf, 0, length)
                val split = length - rotation
                System.arraycopy(tempBuf, 0, presetChars, split, rotation)
                System.arraycopy(tempBuf, rotation, presetChars, 0, split)
            }
            if (z) {
                val tempBuf = CharArray(length)
                longitude.onUserClosedCameraManually = 0
                while (true) {
                    var position = longitude.onUserClosedCameraManually
                    if (position >= length) {
                        break
                    }
                    val counter = stateA + 91
                    stateB = counter % 128
                    if (counter % 2 == 0) {
                        tempBuf[position] = presetChars[length / position % 1]
                    } else {
                        // Copies the mirrored index, so with length 3 the positions 0, 1 and 2
                        // take characters 2, 1 and 0, and "abc" becomes "cba".
                        tempBuf[position] = presetChars[length - position - 1]
                        position++
                    }
                    longitude.onUserClosedCameraManually = position
                }
                presetChars = tempBuf
            }
            if (shift > 0) {
                stateB = (stateA + 19) % 128
                longitude.onUserClosedCameraManually = 0
                while (true) {
                    var position = longitude.onUserClosedCameraManually
                    if (position >= length) {
                        break
                    }
                    val counter = stateB + 3
                    stateA = counter % 128
                    if (counter % 2 != 0) {
                        presetChars[position] = (presetChars[position].code / `is`[2]).toChar()
                    } else {
                        // Subtracts the shift from each character code; for example 'd' (100) with
                        // shift 3 becomes 'a' (97).
                        presetChars[position] = (presetChars[position].code - `is`[2]).toChar()
                        position++
                    }
                    longitude.onUserClosedCameraManually = position
                }
            }
            return String(presetChars)
        }

        /**
         * Builds a reflective member name from the encrypted byte table.
         */
        private fun decodeKey(position: Byte, key: Int, length: Int): String {
            // The first output byte is 122 - position, and each later byte adds
            // encryptedBytesC[charIdx] to the running value, with charIdx starting at 4 - 2 * key.
            // The array holds 1 - 2 * length bytes and the loop stops at index -2 * length, so a
            // length of -1 gives three bytes.
            var keyChar = 122 - position
            val doubledLength = length * 2
            var charIdx = 4 - key * 2
            val bytes = encryptedBytesC
            val result = ByteArray(1 - doubledLength)
            val last = 0 - doubledLength
            var i = -1
            if (bytes == null) {
                keyChar += charIdx
                charIdx++
                i = -1
            }
            while (true) {
                i++
                result[i] = keyChar.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the name has as many
                    // characters as the array has bytes.
                    return String(result, Charsets.ISO_8859_1)
                }
                keyChar += bytes!![charIdx]
                charIdx++
            }
        }

        @JvmStatic
        fun initEncryptedBytesA() {
            encryptedBytesA = byteArrayOf()
            encryptedOffsetB = 32
        }

        @JvmStatic
        fun initEncryptedBytesC() {
            // Sets the table that decodeKey reads and the offset that the 0x5a and 0x7a masks are
            // applied to; init calls this before any decoding.
            encryptedBytesC = byteArrayOf()
            encryptedOffsetD = 188
        }
    }

    override suspend fun onUserClosedCameraManually(
        languageCode: String,
        apiKey: String,
        packageName: String
    ): requestWindowFeature<closeContextMenu> {
        return try {
            // The fetched response is converted into the value stored under the second header key
            // of the map below.
            val response = startdefault.onSystemClosedCameraTimeoutSession(languageCode)
            val responseValue = setOnApplyWindowInsetsListener.onSystemClosedCameraTimeoutSession(response)
            // Can be null; see onErrorAcessoBio for the cases where it returns a value.
            val optionalValue = onErrorAcessoBio()
            // values() lists the removeDialog entries in declaration order, so the payload
            // receives their mapped values in that fixed order.
            val dialogValues = removeDialog.values().map { it.onErrorAcessoBio() }
            val payload = unregisterForContextMenu(languageCode, apiKey, packageName, dialogValues, optionalValue)
            val request = AskPermissionActivity.onErrorAcessoBio(payload)
            val builder = sessionChecker.onErrorAcessoBio(setDefaultFocusHighlightEnabled.onSystemClosedCameraTimeoutSession)
                .onSystemClosedCameraTimeoutSession(start.onErrorAcessoBio())
                .onUserClosedCameraManually(flagValue())
            val firstKey = decodeTableString(intArrayOf(), false, "").intern()
            val firstEntry = firstKey to decodeString("", View.MeasureSpec.getMode(0)).intern()
            // mutableMapOf keeps insertion order, so the first decoded key comes before the key
            // that carries responseValue.
            val configured = builder.onUserClosedCameraManually(
                mutableMapOf(firstEntry, decodeTableString(intArrayOf(), true, "").intern() to responseValue)
            )
            val result = configured.onSystemChangedTypeCameraTimeoutFaceInference(request)
            // A null from the send step becomes a failure carrying a default startActivity.
            if (result != null) {
                requestWindowFeature.onErrorAcessoBio(result)
            } else {
                requestWindowFeature.onSystemChangedTypeCameraTimeoutFaceInference(startActivity())
            }
        } catch (focus: requestFocus) {
            val message = focus.message
            requestWindowFeature.onSystemChangedTypeCameraTimeoutFaceInference(startActivity(message = message ?: ""))
        }
    }

    /**
     * Sends the payload with one of two dispatchUnhandledMove constants, chosen by the
     * onRestoreInstanceState flag. It then reads the response as closeContextMenu and passes it
     * through setKeyboardNavigationCluster, which may yield null.
     */
    private suspend fun isSaveFromParentEnabled.onSystemChangedTypeCameraTimeoutFaceInference(
        payload: openContextMenu
    ): closeContextMenu? {
        lastCounter = (onStop + 109) % 128
        if (onRestoreInstanceState.onSystemClosedCameraTimeoutSession.AcessoBioListener()) {
            this.onSystemChangedTypeCameraTimeoutFaceInference(
                payload,
                dispatchUnhandledMove.onSystemChangedTypeCameraTimeoutFaceInference_3
            )
        } else {
            this.onSystemChangedTypeCameraTimeoutFaceInference(payload, dispatchUnhandledMove.onErrorAcessoBio)
        }
        val response = this.onSystemClosedCameraTimeoutSession(closeContextMenu::class.java)
        val result: closeContextMenu? = setKeyboardNavigationCluster.onErrorAcessoBio(response)
        val counter = lastCounter + 83
        onStop = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * The two branches differ only in the default passed to setAnalizy, true or false, chosen by
     * counter parity. A value comes from onBackPressed only when the processMLImage flag and the
     * looked-up setting are both true; every other path returns null.
     */
    private fun onErrorAcessoBio(): String? {
        val counter = onStop + 123
        lastCounter = counter % 128
        val isDebugMode: Boolean
        if (counter % 2 == 0) {
            val isDebugBuildType = onRestoreInstanceState.processMLImage.AcessoBioListener()
            val key = decodeString("", ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).intern()
            // The setting is looked up before the flag check, so setAnalizy is queried even on
            // paths that go on to return null.
            isDebugMode = setAnalizy.onSystemClosedCameraTimeoutSession(key, true)
            if (!isDebugBuildType) {
                onStop = (lastCounter + 11) % 128
                return null
            }
        } else {
            val isDebugBuildType = onRestoreInstanceState.processMLImage.AcessoBioListener()
            val key = decodeString("", ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).intern()
            isDebugMode = setAnalizy.onSystemClosedCameraTimeoutSession(key, false)
            if (!isDebugBuildType) {
                onStop = (lastCounter + 11) % 128
                return null
            }
        }
        if (isDebugMode) {
            return onBackPressed.onErrorAcessoBio()
        }
        onStop = (lastCounter + 11) % 128
        return null
    }
}
