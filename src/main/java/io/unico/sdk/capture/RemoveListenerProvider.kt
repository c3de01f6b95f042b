/*
 * Returns the CaptureComponent registered in ServiceLocator as a RemoveListener, or throws
 * NotImplementedError whose message is the component's simple name plus text from decryptString.
 * decryptString copies two key strings into working arrays and adjusts one char in each. It then
 * decodes each input char using four methods that it fetches from MethodResolver by id. These
 * methods share an Error object named state: two of them return indices into the key arrays, one
 * updates state, and one returns a char that replaces a key entry. Each output char is state.value
 * XORed with the input char and with terms derived from encodingKey, keyInt and keyChar. The
 * companion's init block must set these fields before any decryption runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.NotImplementedError
import kotlin.jvm.internal.Lambda

/**
 * The class is used through INSTANCE as a no-argument factory for the listener.
 */
internal class RemoveListenerProvider : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        stateCounter = (stateCounterB + 61) % 128
        val listener = createListener()
        stateCounter = (stateCounterB + 105) % 128
        return listener
    }

    fun createListener(): RemoveListener {
        val counter = stateCounter + 7
        stateCounterB = counter % 128
        if (counter % 2 == 0) {
            ServiceLocator.getOrNull(CaptureComponent::class)
            throw NullPointerException()
        }
        // The component is returned as a RemoveListener, so the registered CaptureComponent type
        // must also be a RemoveListener for this to compile.
        val component = ServiceLocator.getOrNull(CaptureComponent::class)
        if (component != null) {
            val capture = component as CaptureComponent
            // Two modulo steps are chained: the counter is advanced by 65 and reduced, then
            // advanced by 79 and reduced again.
            stateCounter = ((stateCounter + 65) % 128 + 79) % 128
            stateCounterB = (stateCounter + 43) % 128
            return capture
        }
        val builder = StringBuilder()
            .append(CaptureComponent::class.simpleName)
        // MeasureSpec.getSize(0) is 0, so this char is a fixed constant.
        val sessionChar = (36421 - View.MeasureSpec.getSize(0)).toChar()
        // lastIndexOf on an empty string finds nothing and returns -1, so sessionLength is 0.
        val sessionLength = TextUtils.lastIndexOf("", '0', 0, 0) + 1
        val resultHolder = arrayOfNulls<Any?>(1)
        // The four-char barcode string means barcodeKey has four entries, so index 2, which is
        // adjusted later, exists.
        decryptString("", "", sessionChar, sessionLength, "\u0000\u0000\u0000\u0000", resultHolder)
        val message = builder.append(resultHolder[0] as String).toString()
        throw NotImplementedError(message)
    }

    companion object {
        private var encodedBytes: ByteArray? = null
        private var encodingSeed: Int = 0
        private var encodingKey: Long = 0
        /**
         * keyInt and keyChar are set only by setKey and are read only in the final XOR of each
         * decoded char.
         */
        private var keyInt: Int = 0
        private var keyChar: Char = '\u0000'

        // Opaque counters updated along the call paths
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 0
        private var stateCounter: Int = 0
        private var stateCounterB: Int = 0

        @JvmField
        val INSTANCE: RemoveListenerProvider

        init {
            // init0 must run before setKey and before INSTANCE exists; decodeString and
            // decryptString read encodedBytes and the key fields it sets up.
            init0()
            stateIndexA = 0
            stateIndexB = 1
            stateCounter = 0
            stateCounterB = 1
            setKey() // Set encodingKey, keyInt, keyChar
            INSTANCE = RemoveListenerProvider()
            val counter = stateCounterB + 83
            stateCounter = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun setKey() {
            encodingKey = 6905210535238000237L
            keyInt = 2082823789
            keyChar = '\uff84'
        }

        @JvmStatic
        fun init0() {
            encodedBytes = byteArrayOf()
            encodingSeed = 71
        }

        // Builds a method name from the encoded byte table
        private fun decodeString(charOffset: Int, baseChar: Short, seedStart: Short): String {
            // Each reduction of baseChar by 1 moves the table start forward by four bytes.
            var byteIndex = 3 - baseChar * 4
            // The name has charOffset*2+1 bytes. The loop stops when outputIndex reaches this
            // value, so a zero offset gives one byte.
            val lastIndex = charOffset * 2
            val bytes = encodedBytes
            var value = seedStart + 103
            val decoded = ByteArray(lastIndex + 1)
            var outputIndex = -1
            if (bytes == null) {
                value = byteIndex + lastIndex
                outputIndex = -1
            }
            while (true) {
                outputIndex++
                decoded[outputIndex] = value.toByte()
                if (outputIndex == lastIndex) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                byteIndex++
                value = bytes!![byteIndex] + value
            }
        }

        // Decrypts an embedded string through reflectively resolved helpers; the result goes to resultHolder[0]
        private fun decryptString(input: String?, sessionId: String?, sessionChar: Char, sessionLength: Int, barcodeData: String?, resultHolder: Array<Any?>) {
            val counter = stateIndexB + 91
            stateIndexA = counter % 128
            val barcodeChars: CharArray?
            if (counter % 2 != 0) {
                54 / 0
                barcodeChars = barcodeData?.toCharArray()
            } else {
                barcodeChars = barcodeData?.toCharArray()
            }
            val sessionIdChars = sessionId?.toCharArray()
            val encodedChars = input?.toCharArray()
            val state = io.unico.sdk.capture.Error()
            // The !! operators require sessionId, barcodeData and input to be non-null; a null one
            // throws NullPointerException here.
            val sessionKeyLength = sessionIdChars!!.size
            // Working copies are used, so the key arrays can change during decoding while the
            // caller's strings stay as they are.
            val sessionKey = CharArray(sessionKeyLength)
            val barcodeKeyLength = barcodeChars!!.size
            val barcodeKey = CharArray(barcodeKeyLength)
            System.arraycopy(sessionIdChars, 0, sessionKey, 0, sessionKeyLength)
            System.arraycopy(barcodeChars, 0, barcodeKey, 0, barcodeKeyLength)
            // The first session char is XORed with sessionChar, and the third barcode char is
            // shifted by sessionLength. Both keys therefore depend on the two caller values.
            sessionKey[0] = (sessionKey[0].code xor sessionChar.code).toChar()
            barcodeKey[2] = barcodeKey[2] + sessionLength
            val encodedLength = encodedChars!!.size
            val decodedChars = CharArray(encodedLength)
            // state.index drives the loop and is advanced once per char at the end of each pass.
            state.index = 0
            while (state.index < encodedLength) {
                val firstIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = MethodResolver.getCached(1350754391)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val resolveIndex = 3952 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val resolveChar = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        val resolveLength = KeyEvent.getDeadChar(0, 0) + 42
                        // Reading index 3 requires encodedBytes to hold at least four bytes
                        // whenever a method must be resolved.
                        val seed = (encodedBytes!![3] - 1).toByte()
                        val addend = seed
                        method = MethodResolver.resolve(
                            resolveIndex,
                            resolveChar, resolveLength, 1742715262, false,
                            decodeString(seed.toInt(), addend.toShort(), (addend + 2).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = MethodResolver.getCached(-310638235)
                    if (method == null) {
                        val resolveIndex = 3903 - KeyEvent.keyCodeFromString("")
                        val resolveChar = (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                        val resolveLength = 49 - KeyEvent.keyCodeFromString("")
                        val seed = (encodedBytes!![3] - 1).toByte()
                        val addend = seed
                        method = MethodResolver.resolve(
                            resolveIndex,
                            resolveChar, resolveLength, -635350964, false,
                            decodeString(seed.toInt(), addend.toShort(), addend.toShort()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index % 4 cycles through session slots 0 to 3, for example index 6 uses slot 2.
                // Each slot's code is scaled by 32718.
                val sessionMix = sessionKey[state.index % 4].code * 32718
                // firstIndex comes from the first helper and must fall within barcodeKey's four
                // entries.
                val barcodeChar = barcodeKey[firstIndex]
                val intType = Int::class.javaPrimitiveType!!
                try {
                    val args = arrayOf<Any?>(state, sessionMix, barcodeChar.code)
                    var method = MethodResolver.getCached(468741255)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val resolveIndex = 3165 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                        val resolveChar = (TextUtils.lastIndexOf("", '0') + 25758).toChar()
                        val resolveLength = 102 - TextUtils.getOffsetBefore("", 0)
                        val seed = (encodedBytes!![3] - 1).toByte()
                        val addend = seed
                        method = MethodResolver.resolve(
                            resolveIndex,
                            resolveChar, resolveLength, 749548974, false,
                            decodeString(seed.toInt(), addend.toShort(), (addend + 3).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondMix = sessionKey[secondIndex].code * 32718
                // This read uses firstIndex again, not secondIndex, so both mixes take the same
                // barcode char.
                val secondBarcodeChar = barcodeKey[firstIndex]
                val mixedChar = try {
                    val args = arrayOf<Any?>(secondMix, secondBarcodeChar.code)
                    var method = MethodResolver.getCached(-894969560)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val resolveIndex = (if (degrees > 0.0) 1
                        else if (degrees == 0.0) 0 else -1) + 3846
                        val resolveChar = Color.argb(0, 0, 0, 0).toChar()
                        val resolveLength = ImageFormat.getBitsPerPixel(0) + 58
                        val seed = encodedBytes!![3]
                        val addend = (seed - 1).toByte()
                        method = MethodResolver.resolve(
                            resolveIndex,
                            resolveChar, resolveLength, -33914879, false,
                            decodeString(addend.toInt(), addend.toShort(), seed.toShort()),
                            arrayOf<Class<*>>(intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both keys are updated at secondIndex on every pass, so later output chars depend
                // on earlier passes.
                barcodeKey[secondIndex] = mixedChar
                val stateChar = state.value
                sessionKey[secondIndex] = stateChar
                val processedIndex = state.index
                // Truncations apply along the way: the keyInt term keeps its low 32 bits, the
                // keyChar term keeps its low 16 bits, and the final toInt().toChar() keeps only
                // the low 16 bits of the combined value.
                decodedChars[processedIndex] = ((stateChar.code xor encodedChars[processedIndex].code).toLong()
                        xor (encodingKey xor 0x5fd43c657c255e6dL)
                        xor (keyInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong()
                        xor (keyChar.code.toLong()
                        xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()).toInt().toChar()
                state.index = processedIndex + 1
            }
            // The result has exactly as many chars as the input, one decoded char per encoded
            // char.
            val result = String(decodedChars)
            val next = stateIndexB + 17
            stateIndexA = next % 128
            if (next % 2 != 0) {
                28 / 0
                resultHolder[0] = result
                return
            }
            resultHolder[0] = result
        }
    }
}
