package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign

class StringDecoder(
    private val listener: ErrorReporter?
) {

    fun checkStrings(number: String, descr: String, type: String): Boolean {

        when {
            number.isEmpty() -> {
                stateA = (stateB + 119) % 128
                stateB = (stateA + 61) % 128
                val out = arrayOfNulls<Any>(1)
                decodeString(
                    "",
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 244,
                    14 - ExpandableListView.getPackedPositionForGroup(0).sign,
                    3 - Drawable.resolveOpacity(0, 0),
                    true,
                    out
                )
                reportError((out[0] as String).intern())
                return true
            }
            descr.isEmpty() -> {
                stateB = (stateA + 93) % 128
                val out = arrayOfNulls<Any>(1)
                decryptBlock(intArrayOf(), 16 - View.MeasureSpec.getMode(0), out)
                reportError((out[0] as String).intern())
                return true
            }
            type.isEmpty() -> {
                stateA = (stateB + 111) % 128
                val out = arrayOfNulls<Any>(1)
                decryptBlock(intArrayOf(), 33 - TextUtils.getTrimmedLength(""), out)
                reportError((out[0] as String).intern())
                val next = stateA + 21
                stateB = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return true
            }
        }
        return false
    }

    fun checkMap(user: String, params: Map<String, Any>): Boolean {

        val userMissing: Boolean
        if (user.isEmpty()) {
            val next = stateB + 81
            stateA = next % 128
            userMissing = next % 2 == 0
        } else {
            userMissing = false
        }

        if (!userMissing) {
            if (params.isEmpty()) {
                val next = stateA + 121
                stateB = next % 128
                if (next % 2 == 0) {
                    val out = arrayOfNulls<Any>(1)
                    decryptBlock(intArrayOf(), 49 % TextUtils.lastIndexOf("", 'r', 0, 0), out)
                    reportError((out[0] as String).intern())
                    return false
                }
                val out = arrayOfNulls<Any>(1)
                decryptBlock(intArrayOf(), TextUtils.lastIndexOf("", '0', 0, 0) + 15, out)
                reportError((out[0] as String).intern())
                return true
            }
            stateB = (stateA + 109) % 128
            return false
        }

        stateB = (stateA + 125) % 128
        val out = arrayOfNulls<Any>(1)
        decryptBlock(intArrayOf(), 13 - (KeyEvent.getMaxKeyCode() shr 16), out)
        reportError((out[0] as String).intern())
        return true
    }

    private fun reportError(description: String) {
        stateA = (stateB + 87) % 128

        listener?.let {
            val first = arrayOfNulls<Any>(1)
            decryptBlock(intArrayOf(), 28 - android.os.Process.getElapsedCpuTime().sign, first)
            val e = Throwable((first[0] as String).intern())
            val second = arrayOfNulls<Any>(1)
            decryptBlock(intArrayOf(), 16 - (ViewConfiguration.getJumpTapTimeout() shr 16), second)
            val title = (second[0] as String).intern()
            val third = arrayOfNulls<Any>(1)
            val pointLength = PointF.length(0.0f, 0.0f)
            decryptBlock(
                intArrayOf(),
                9 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                third
            )
            val newDescription = description + (third[0] as String)
            val error = SdkError(e, ErrorInfo(title, newDescription))
            it.onErrorAcessoBio(error)
        }

        val next = stateA + 105
        stateB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    companion object {

        private var tKeyList = IntArray(0)
        private var encryptedKeys: ByteArray? = null
        private var key: Int = -1739470371
        private var seed: Int = 150
        private var counterA = 0
        private var counterB = 1
        private var stateA = 0
        private var stateB = 1

        init {
            initKeys()
        }

        @JvmStatic
        fun initKeys() {
            encryptedKeys = byteArrayOf()
            seed = 150
        }

        // Builds a short constant from the encrypted byte table, one char per byte.
        private fun decodeStringConstant(
            startSeed: Byte,
            startCounter: Int,
            stringLength: Byte
        ): String {
            val flow = encryptedKeys

            var currentPublic = startCounter + 102
            var currentPrivate = 4 - startSeed * 3
            val last = stringLength * 4
            val keyString = ByteArray(last + 1)
            var i = 0

            if (flow == null) {
                currentPublic += currentPrivate
                currentPrivate++
            }

            while (true) {
                keyString[i] = currentPublic.toByte()
                if (i == last) {
                    return String(keyString, Charsets.ISO_8859_1)
                }
                i++
                val step = flow!![currentPrivate]
                currentPrivate++
                currentPublic += step
            }
        }
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private fun decodeString(
        encoded: String?,
        base: Int,
        length: Int,
        shift: Int,
        reverse: Boolean,
        out: Array<Any?>
    ) {
        val chars: CharArray?
        if (encoded != null) {
            val next = counterA + 25
            counterB = next % 128
            if (next % 2 == 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            chars = encoded.toCharArray()
        } else {
            chars = null
        }

        val state = DecodeState()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val position = state.index
            state.current = chars!![position].code
            result[position] = (base + state.current).toChar()
            val decoded = result[position]

            val transformed = try {
                var method = MethodRegistry.cached(-249410985)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = MethodRegistry.resolve(
                        3394 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                        46 - (ViewConfiguration.getTouchSlop() shr 8),
                        -964750466,
                        false,
                        decodeStringConstant(0, 0x13, 0),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, decoded.code, key) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            result[position] = transformed

            // Advances the decode state.
            try {
                var method = MethodRegistry.cached(-1029501799)
                if (method == null) {
                    method = MethodRegistry.resolve(
                        TextUtils.indexOf("", '0') + 5612,
                        (53196 - View.getDefaultSize(0, 0)).toChar(),
                        TextUtils.indexOf("", "", 0) + 41,
                        -167881296,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        if (shift > 0) {
            counterA = (counterB + 7) % 128
            state.shift = shift
            val chars1 = CharArray(length)
            System.arraycopy(result, 0, chars1, 0, length)
            System.arraycopy(chars1, 0, result, length - state.shift, state.shift)
            System.arraycopy(chars1, state.shift, result, 0, length - state.shift)
        }

        if (reverse) {
            val next = counterA + 101
            counterB = next % 128
            val reversed = CharArray(length)
            state.index = if (next % 2 == 0) 1 else 0
            while (state.index < length) {
                reversed[state.index] = result[length - state.index - 1]
                try {
                    var method = MethodRegistry.cached(-1029501799)
                    if (method == null) {
                        method = MethodRegistry.resolve(
                            (android.os.Process.myPid() shr 22) + 5611,
                            (53197 - SystemClock.elapsedRealtimeNanos().sign).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 41,
                            -167881296,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = reversed
        }

        out[0] = String(result)
    }

    // Decrypts the given blocks with the key table; the first `length` chars are stored in out[0].
    private fun decryptBlock(keys: IntArray, length: Int, out: Array<Any?>) {

        val cipherState = DeviceInfoResult()
        val decodedKeys = CharArray(4)
        val returnKey = CharArray(keys.size * 2)

        val firstTable = tKeyList
        val byteKeys = IntArray(firstTable.size)
        for (i in firstTable.indices) {
            byteKeys[i] = try {
                var method = MethodRegistry.cached(-1922917214)
                if (method == null) {
                    method = MethodRegistry.resolve(
                        View.getDefaultSize(0, 0) + 3319,
                        (ExpandableListView.getPackedPositionType(0L) + 51888).toChar(),
                        75 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        -1170225781,
                        false,
                        decodeStringConstant(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                (method as Method).invoke(null, firstTable[i]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        val keyTemp = byteKeys.size
        val sequence = IntArray(keyTemp)

        val secondTable = tKeyList
        counterB = (counterA + 103) % 128
        val mappedKeys = IntArray(secondTable.size)
        for (i in secondTable.indices) {
            counterA = (counterB + 81) % 128
            mappedKeys[i] = try {
                var method = MethodRegistry.cached(-1922917214)
                if (method == null) {
                    method = MethodRegistry.resolve(
                        3320 - SystemClock.uptimeMillis().sign,
                        (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 51887).toChar(),
                        75 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        -1170225781,
                        false,
                        decodeStringConstant(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                (method as Method).invoke(null, secondTable[i]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        System.arraycopy(mappedKeys, 0, sequence, 0, keyTemp)

        cipherState.position = 0

        while (cipherState.position < keys.size) {
            val index = cipherState.position

            decodedKeys[0] = (keys[index] shr 16).toChar()
            decodedKeys[1] = keys[index].toChar()
            decodedKeys[2] = (keys[index + 1] shr 16).toChar()
            decodedKeys[3] = keys[index + 1].toChar()

            cipherState.left = (decodedKeys[0].code shl 16) + decodedKeys[1].code
            cipherState.right = (decodedKeys[2].code shl 16) + decodedKeys[3].code

            DeviceInfoResult.prepareKeys(sequence)

            for (round in 0..15) {
                cipherState.left = cipherState.left xor sequence[round]
                val mixed = DeviceInfoResult.roundValue(cipherState.left)

                val keyToXor = try {
                    var method = MethodRegistry.cached(-1167101957)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = MethodRegistry.resolve(
                            ViewConfiguration.getZoomControlsTimeout().sign + 5502,
                            (55073 - Color.argb(0, 0, 0, 0)).toChar(),
                            56 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            -1926089006,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cipherState, mixed, cipherState, cipherState) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipherState.left = cipherState.right
                cipherState.right = keyToXor
            }

            val previousLeft = cipherState.left
            val swapped = cipherState.right
            cipherState.left = swapped
            cipherState.right = previousLeft
            val newRight = previousLeft xor sequence[16]
            cipherState.right = newRight
            val newLeft = swapped xor sequence[17]
            cipherState.left = newLeft

            decodedKeys[0] = (newLeft ushr 16).toChar()
            decodedKeys[1] = newLeft.toChar()
            decodedKeys[2] = (newRight ushr 16).toChar()
            decodedKeys[3] = newRight.toChar()

            DeviceInfoResult.prepareKeys(sequence)

            val position = cipherState.position
            returnKey[position * 2] = decodedKeys[0]
            returnKey[position * 2 + 1] = decodedKeys[1]
            returnKey[position * 2 + 2] = decodedKeys[2]
            returnKey[position * 2 + 3] = decodedKeys[3]

            // Advances to the next block.
            try {
                var method = MethodRegistry.cached(825523840)
                if (method == null) {
                    method = MethodRegistry.resolve(
                        2261 - Drawable.resolveOpacity(0, 0),
                        (26354 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 35,
                        107554729,
                        false,
                        decodeStringConstant(0, 7, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, cipherState, cipherState)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        out[0] = String(returnKey, 0, length)
    }
}
