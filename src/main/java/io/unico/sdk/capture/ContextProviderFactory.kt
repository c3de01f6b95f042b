/*
 * Builds a ContextProvider by resolving Context, CaptureEventHandler and InputValidation from
 * DependencyContainer and adding a new LivenessChecker. The companion object holds all mutable
 * state, which is shared by every call: step counters, a name table and three mask constants, all
 * set once when the class loads. When a dependency is missing, the error text is the type's simple
 * name followed by the output of decode. decode walks the text one character at a time with a
 * StreamCipherState, calling static methods that MethodResolver looks up by numeric id. methodName
 * builds the names passed to those lookups from nameBytes.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * Factory class to provide a [Context], [CaptureEventHandler] and [InputValidation] to the [ContextProvider] it builds
 */
internal class ContextProviderFactory : () -> ContextProvider {

    /**
     * Updates the companion counters around the build, but they play no part in the returned
     * provider.
     */
    override fun invoke(): ContextProvider {

        // Starting from invokeCounter 0, this gives (0 + 33) % 128 = 33, and the next update sets
        // invokeCounter to (33 + 43) % 128 = 76. The modulo keeps both values in 0 to 127.
        invokeCounterMirror = (invokeCounter + 33) % 128
        val provider = newContextProvider()
        invokeCounter = (invokeCounterMirror + 43) % 128
        return provider

    }

    /**
     * Resolves every dependency on each call, so every provider it returns is built from the
     * container's current entries.
     */
    fun newContextProvider(): ContextProvider {

        val draw = DependencyContainer

        // resolve returns a nullable value. The cast turns a wrong type into a ClassCastException,
        // and null falls through to the elvis branch.
        val context = (draw.resolve(Context::class) as Context?)
            ?: throw NotImplementedError(Context::class.simpleName + decode("", "", (32009 - MotionEvent.axisFromString("")).toChar(), ImageFormat.getBitsPerPixel(0) + 1, "\u0000\u0000\u0000\u0000"))

        val captureEventHandler = (draw.resolve(CaptureEventHandler::class) as CaptureEventHandler?)
            ?: run {
                // This runs only inside the elvis branch, so the platform call happens only when
                // the handler failed to resolve.
                val maxVolume = AudioTrack.getMaxVolume()
                throw NotImplementedError(CaptureEventHandler::class.simpleName + decode("", "", (32009 - ImageFormat.getBitsPerPixel(0)).toChar(), (if (maxVolume > 0.0F) 1 else if (maxVolume == 0.0F) 0 else -1) - 1, "\u0000\u0000\u0000\u0000"))
            }

        val inputValidation = (draw.resolve(InputValidation::class) as InputValidation?)
            ?: throw NotImplementedError(InputValidation::class.simpleName + decode("", "", (32010 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(), ViewConfiguration.getTouchSlop() shr 8, "\u0000\u0000\u0000\u0000"))

        // The LivenessChecker is constructed directly, not resolved, so each ContextProvider gets
        // its own.
        val livenessChecker = (LivenessChecker())

        return ContextProvider(context, captureEventHandler, inputValidation, livenessChecker)

    }

    companion object {

        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var maskInt = 0
        private var maskLong = 0L
        private var maskChar = '\u0000'
        private var decodeCounter = 0
        private var decodeCounterMirror = 0
        private var invokeCounter = 0
        private var invokeCounterMirror = 0

        @JvmField
        val INSTANCE: ContextProviderFactory

        /**
         * Kotlin runs the property initializers above before this block, so the values assigned
         * here replace them. The keys are set before INSTANCE exists, so decode never runs with
         * them unset.
         */
        init {
            initNameTable()
            decodeCounter = 0
            decodeCounterMirror = 1
            invokeCounter = 0
            invokeCounterMirror = 1
            initKeys()
            INSTANCE = ContextProviderFactory()
            invokeCounterMirror = (invokeCounter + 113) % 128
        }

        @JvmStatic
        fun initKeys() {
            maskLong = 6905210535238000237L
            maskInt = 2082823789
            maskChar = '\u4298'
        }

        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 159
        }

        /**
         * Decodes [text] with a key stream derived from [key] and [table] through reflectively
         * loaded methods, masked with the constants set in [initKeys].
         */
        private fun decode(text: String?, key: String?, keyMask: Char, tableOffset: Int, table: String?): String {
            // Method.invoke wraps any exception from the target in InvocationTargetException. The
            // catch rethrows the cause so callers see the original error, and rethrows the
            // exception itself when it has no cause.
            try {
                decodeCounterMirror = (decodeCounter + 5) % 128
                val tableSource = table?.toCharArray()
                val keySource: CharArray?
                if (key != null) {
                    decodeCounter = (decodeCounterMirror + 23) % 128
                    keySource = key.toCharArray()
                    decodeCounter = (decodeCounterMirror + 49) % 128
                } else {
                    keySource = null
                }
                val cipherText = text?.toCharArray()
                val state = StreamCipherState()
                // A null key, table or text fails here, or at the matching !! below, with
                // NullPointerException. That exception has no cause, so the catch rethrows it as
                // it is.
                val keyLength = keySource!!.size
                // keys and tables are the working arrays that the loop changes.
                val keys = CharArray(keyLength)
                val tableLength = tableSource!!.size
                val tables = CharArray(tableLength)
                System.arraycopy(keySource, 0, keys, 0, keyLength)
                System.arraycopy(tableSource, 0, tables, 0, tableLength)
                // Requires at least one key character and at least three table characters, or
                // these indexed writes throw ArrayIndexOutOfBoundsException.
                keys[0] = (keys[0].code xor keyMask.code).toChar()
                tables[2] = (tables[2].code + tableOffset.toChar().code).toChar()
                val textLength = cipherText!!.size
                val output = CharArray(textLength)
                // state.index is the loop position; it advances only through the assignment at the
                // end of each pass.
                state.index = 0
                while (state.index < textLength) {
                    // MethodResolver.load is called only when cached returns null for this id.
                    // Each of the four method slots below follows this pattern.
                    var firstIndexMethod = MethodResolver.cached(1350754391)
                    if (firstIndexMethod == null) {
                        firstIndexMethod = MethodResolver.load(
                            Gravity.getAbsoluteGravity(0, 0) + 3952,
                            Color.blue(0).toChar(),
                            TextUtils.getOffsetBefore("", 0) + 42,
                            1742715262,
                            false,
                            methodName(0, 0, 2),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    // invoke is passed null as the receiver, so the loaded method must be static.
                    // Its return value is unboxed to Int and used as an index into tables.
                    val firstIndex = (firstIndexMethod as Method).invoke(null, state) as Int
                    var secondIndexMethod = MethodResolver.cached(-310638235)
                    if (secondIndexMethod == null) {
                        secondIndexMethod = MethodResolver.load(
                            TextUtils.lastIndexOf("", '0', 0) + 3904,
                            (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            KeyEvent.getDeadChar(0, 0) + 49,
                            -635350964,
                            false,
                            methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val secondIndex = (secondIndexMethod as Method).invoke(null, state) as Int
                    // Indexes keys by index % 4. The key therefore needs more elements than the
                    // largest remainder the text length reaches, for example four for texts of
                    // four or more characters.
                    val keyProduct = keys[state.index % 4].code * 32718
                    val tableChar = tables[firstIndex]
                    var stepMethod = MethodResolver.cached(468741255)
                    if (stepMethod == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        stepMethod = MethodResolver.load(
                            3163 - TextUtils.lastIndexOf("", '0'),
                            (25757 - (Process.myPid() shr 22)).toChar(),
                            102 - (if (complexToFloat > 0.0F) 1 else if (complexToFloat == 0.0F) 0 else -1),
                            749548974,
                            false,
                            methodName(0, 0, 3),
                            arrayOf<Class<*>>(Any::class.java, Integer.TYPE, Integer.TYPE)
                        )
                    }
                    (stepMethod as Method).invoke(null, state, keyProduct, tableChar.code)
                    // Reads tables at firstIndex again, not at secondIndex, and stores the mix
                    // result at tables[secondIndex].
                    val secondProduct = keys[secondIndex].code * 32718
                    val secondTableChar = tables[firstIndex]
                    var mixMethod = MethodResolver.cached(-894969560)
                    if (mixMethod == null) {
                        mixMethod = MethodResolver.load(
                            3846 - TextUtils.getOffsetAfter("", 0),
                            (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                            (Process.myPid() shr 22) + 57,
                            -33914879,
                            false,
                            methodName(0, 0, 1),
                            arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                        )
                    }
                    tables[secondIndex] = (mixMethod as Method).invoke(null, secondProduct, secondTableChar.code) as Char
                    // The new key character is read from state.keyChar after the step method has
                    // been called with state.
                    keys[secondIndex] = state.keyChar
                    val keyChar = keys[secondIndex]
                    val position = state.index
                    // Combines the key character with the current text character by XOR, along
                    // with each mask XORed against one shared 64-bit constant.
                    val mixed = (keyChar.code xor cipherText[position].code).toLong() xor
                            (maskLong xor 0x5fd43c657c255e6dL) xor
                            (maskInt.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong() xor
                            (maskChar.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong()
                    // Converting to Int and then Char keeps only the low 16 bits of the combined
                    // Long.
                    output[position] = mixed.toInt().toChar()
                    state.index = position + 1
                }
                return String(output)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /** Builds the name of a reflectively loaded method from [nameBytes]. */
        private fun methodName(size: Short, offset: Short, start: Short): String {
            // With size 0 the output array has one element and last is 0. The loop writes value
            // once and returns before it reads nameBytes, so the empty table is never indexed.
            val bytes = nameBytes
            var index = 4 - offset * 4
            var value = start + 103
            val scaled = size * 4
            val out = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = 0
            // A null table shifts the starting value and index. With a size above 0, the bytes!!
            // read would then throw NullPointerException.
            if (bytes == null) {
                value = -value + last
                index++
            }
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                position++
                value = -bytes!![index] + value
                index++
            }
        }

    }

}
