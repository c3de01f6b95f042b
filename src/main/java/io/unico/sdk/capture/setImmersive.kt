/*
 * Builds a set of interned strings once, when the nested companion is first touched, by running
 * each one through a reflective character-by-character decoder. The init block fixes the key and
 * cursors, then derives a starting cursor for each string from a framework call's result and hands
 * it to decode. decode converts each character through one reflected method and lets a second
 * reflected method advance a position held in a Geolocation object. Both methods are looked up by
 * numeric id and resolved on demand, so decode depends on init having set key, keyBytes and
 * cursorB first.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Declares four string-returning accessors, with a nested holder class and a companion that
 * exposes the holder's single instance.
 */
interface setImmersive {
    fun onSystemClosedCameraTimeoutSession(): String?
    fun AcessoBioListener(): String?
    fun onSystemChangedTypeCameraTimeoutFaceInference(): String?
    fun onErrorAcessoBio(): String?

    /** Holds constants that are decoded once when the class is loaded. */
    class onSystemClosedCameraTimeoutSession_2 private constructor() {
        companion object {
            private var keyBytes: ByteArray? = null
            private var keyLength: Int = 0
            private var key: Long = 0
            private var cursorA: Int = 0
            private var cursorB: Int = 0
            private var stateA: Int = 0
            private var stateB: Int = 0
            private lateinit var startText: String
            private lateinit var askPermissionText: String
            private lateinit var startDefaultText: String
            private lateinit var sessionText: String
            private lateinit var errorText: String
            private lateinit var listenerText: String
            private lateinit var userClosedText: String
            /**
             * Assigned only at the end of init, after every text has been decoded, so reading it
             * forces all decoding to run first.
             */
            internal val reflector: onSystemClosedCameraTimeoutSession_2

            init {
                // These calls must come before any decode call, because decode reads key and
                // cursorB, and decodeString reads keyBytes.
                initKeys()
                cursorA = 0
                cursorB = 1
                stateA = 0
                stateB = 1
                onSystemChangedTypeCameraTimeoutFaceInference()

                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                // The sign of the packed position is mapped to -1, 0 or 1 and then shifted by one,
                // giving a cursor of 0, 1 or 2.
                val startCursor = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1
                val startOut = arrayOfNulls<Any>(1)
                decode("", startCursor, startOut)
                // intern() makes equal decoded texts share one canonical String instance.
                startText = (startOut[0] as String).intern()

                val askPermissionCursor = View.combineMeasuredStates(0, 0)
                val askPermissionOut = arrayOfNulls<Any>(1)
                decode("", askPermissionCursor, askPermissionOut)
                askPermissionText = (askPermissionOut[0] as String).intern()

                val startDefaultCursor = View.resolveSizeAndState(0, 0, 0)
                val startDefaultOut = arrayOfNulls<Any>(1)
                decode("", startDefaultCursor, startDefaultOut)
                startDefaultText = (startDefaultOut[0] as String).intern()

                val complexValue = TypedValue.complexToFloat(0)
                // The sign of the float is mapped to 1, 0 or -1 so that the cursor stays within
                // that range.
                val sessionCursor = if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1
                val sessionOut = arrayOfNulls<Any>(1)
                decode("", sessionCursor, sessionOut)
                sessionText = (sessionOut[0] as String).intern()

                val errorCursor = TextUtils.indexOf("", "", 0)
                val errorOut = arrayOfNulls<Any>(1)
                decode("", errorCursor, errorOut)
                errorText = (errorOut[0] as String).intern()

                val listenerCursor = TextUtils.indexOf("", "", 0, 0)
                val listenerOut = arrayOfNulls<Any>(1)
                decode("", listenerCursor, listenerOut)
                listenerText = (listenerOut[0] as String).intern()

                val elapsed = SystemClock.elapsedRealtime()
                // The cursor is 1 minus the sign of the elapsed time, which gives 0 for a positive
                // reading and 1 for zero.
                val userClosedCursor = 1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)
                val userClosedOut = arrayOfNulls<Any>(1)
                decode("", userClosedCursor, userClosedOut)
                userClosedText = (userClosedOut[0] as String).intern()

                reflector = onSystemClosedCameraTimeoutSession_2()
                // With stateA at 0, this stores 67.
                stateB = (stateA + 67) % 128
            }

            @JvmStatic
            fun onSystemChangedTypeCameraTimeoutFaceInference() {
                key = -7828892337528540297L
            }

            @JvmStatic
            fun initKeys() {
                keyBytes = ByteArray(0)
                keyLength = 185
            }

            private fun decode(input: String, cursor: Int, out: Array<Any?>) {
                // With cursorB at 1 after init, next is 22, which is even, so no exception is
                // thrown and decoding continues.
                val next = cursorB + 21
                cursorA = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                val chars = input.toCharArray()
                val state = Geolocation()
                // The first four characters of the returned array act as a prefix. The loop starts
                // at position 4, and the final String leaves that prefix out.
                val result = Geolocation.onUserClosedCameraManually(key xor 0x877174a63b835c17uL.toLong(), chars, cursor)
                state.onSystemClosedCameraTimeoutSession = 4
                while (true) {
                    val position = state.onSystemClosedCameraTimeoutSession
                    // The position is read again from state on every pass. The loop therefore ends
                    // only after the second reflected call has moved it to result.size or beyond.
                    if (position >= result.size) {
                        break
                    }
                    cursorA = (cursorB + 11) % 128
                    val index = position - 4
                    state.onErrorAcessoBio = index
                    // Each character from position 4 onward is XORed with one of the four prefix
                    // characters, chosen by position % 4.
                    val mixed = (result[position].code xor result[position % 4].code).toLong()
                    val currentKey = key
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(mixed, index.toLong(), currentKey)
                        var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(54751318)
                        // When the lookup by id returns null, the method is resolved from an id, a
                        // char, a length and a flag, and it must take three long parameters.
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            // The id is 2032 minus the sign of the minimum volume, so a minimum
                            // volume of 0.0 gives 2032.
                            val classId = 2032 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                            val classKey = (Color.red(0) + 33065).toChar()
                            // A lastIndexOf result of -1 gives a length of 36.
                            val nameLength = TextUtils.lastIndexOf("", '0', 0, 0) + 37
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                classId,
                                classKey,
                                nameLength,
                                874391935,
                                false,
                                decodeString(0, 0, 0),
                                arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                            )
                        }
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the called method's exceptions. Rethrowing the cause
                        // surfaces the original error, and the Throwable itself is rethrown when
                        // there is no cause.
                        throw e.cause ?: e
                    }
                    result[position] = charValue
                    // The resolved method advances the decoding position held in state.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-402909552)
                        if (method == null) {
                            val classId = Color.rgb(0, 0, 0) + 16781456
                            // Any key repeat timeout below 65536 shifts down to 0, which gives
                            // 8072.
                            val classKey = (8072 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                            val uptime = SystemClock.elapsedRealtime()
                            val nameLength = 59 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                            method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(
                                classId,
                                classKey,
                                nameLength,
                                -794734663,
                                false,
                                decodeString(0, 1, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The decoded text takes every character after the four-character prefix.
                out[0] = String(result, 4, result.size - 4)
            }

            private fun decodeString(size: Short, js: Short, flags: Int): String {
                // With flags 0, reading starts at index 4.
                var index = flags * 4 + 4
                val keys = keyBytes
                var value = js + 98
                // With size 0, the array holds a single byte, so the loop writes one byte and
                // stops before it ever reads from keys.
                val decoded = ByteArray(size * 4 + 1)
                var outIndex = 0
                // When keyBytes is null, the first byte is offset by the start index instead of by
                // a table entry.
                if (keys == null) {
                    value += index
                    index++
                }
                while (true) {
                    decoded[outIndex++] = value.toByte()
                    if (outIndex == decoded.size) {
                        break
                    }
                    value += keys!![index]
                    index++
                }
                // ISO-8859-1 maps each byte to exactly one char in the range 0 to 255, so the
                // output length equals size * 4 + 1.
                return String(decoded, Charsets.ISO_8859_1)
            }
        }
    }

    companion object {
        /**
         * Reading this value triggers the nested companion's init, so every decode runs the first
         * time sessionHandle is touched.
         */
        val sessionHandle: onSystemClosedCameraTimeoutSession_2 = onSystemClosedCameraTimeoutSession_2.reflector
        const val emptyValue = ""
        const val faceInferenceEmpty = ""
        const val start = ""
        const val startdefault = ""
        const val AcessoBioListener = ""
        const val onErrorAcessoBio = ""
        const val onUserClosedCameraManually = ""
    }
}
