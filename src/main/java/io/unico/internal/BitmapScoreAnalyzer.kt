/*
 * Scores a bitmap with a TensorFlow Lite interpreter obtained from the ModelAnalyzer base and
 * returns the first float of the model's output. analyze delegates to runModel, which waits up to
 * five seconds for the interpreter and returns 1.0f when there is no interpreter or no bitmap.
 * Otherwise it fits the bitmap to the input tensor's size before running the model. analyzerName
 * builds its result through decrypt, which maps each character through methods fetched by
 * MethodCache and may then rotate and reverse them. Both instance methods and decrypt advance
 * companion counters modulo 128, and the parity of those counters picks between branches.
 */
package io.unico.internal

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import java.nio.FloatBuffer
import java.util.concurrent.TimeUnit
import org.tensorflow.lite.Interpreter

class BitmapScoreAnalyzer(changed: StatusListener) :
    ModelAnalyzer<Bitmap, Float>(changed) {
    private val converter = BitmapConverter()

    override fun analyzerName(): String {
        // The parity of the counter selects which of two argument sets is passed to decrypt, and
        // stepB keeps the new value modulo 128 for later calls.
        val step = stepA + 95
        stepB = step % 128
        val decoded: Any?
        if (step % 2 == 0) {
            val length = 73 / View.MeasureSpec.getSize(0)
            val offset = 32704 shl (ViewConfiguration.getKeyRepeatTimeout() shl 109)
            val rotation = 3 % (KeyEvent.getMaxKeyCode() * 5)
            val output = arrayOfNulls<Any>(1)
            decrypt("",
                false, length, offset, rotation, output)
            decoded = output[0]
        } else {
            val length = 28 - View.MeasureSpec.getSize(0)
            val offset = 128 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
            val rotation = 13 - (KeyEvent.getMaxKeyCode() shr 16)
            val output = arrayOfNulls<Any>(1)
            decrypt("",
                false, length, offset, rotation, output)
            decoded = output[0]
        }
        // decrypt stores a String in output[0] whenever it returns normally, so the cast holds,
        // and intern returns the canonical instance for equal strings.
        return (decoded as String).intern()
    }

    /**
     * Only advances the shared counters around runModel; a null bitmap is passed through and
     * scored as 1.0f.
     */
    override fun analyze(checkData: Bitmap?): Float? {
        stepA = (stepB + 113) % 128
        val score = runModel(checkData)
        val step = stepB + 121
        stepA = step % 128
        if (step % 2 != 0) {
            val unused = 1 / 0
        }
        return score
    }

    // Scales the bitmap to the model input size and returns the first output value.
    private fun runModel(bitmap: Bitmap?): Float {
        // Blocks for at most five seconds waiting for the interpreter, and a null result is
        // handled below rather than dereferenced.
        val interpreter = interpreterFuture().get(5L, TimeUnit.SECONDS) as Interpreter?
        if (interpreter == null) {
            stepB = (stepA + 57) % 128
            // With no interpreter the score defaults to 1.0f, the same value given for a missing
            // bitmap.
            val fallback = 1.0f
            val step = stepB + 27
            stepA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return fallback
        }

        // The input tensor shape is read as [batch, height, width, ...], so index 2 gives the
        // width and index 1 the height; both are read before the null-bitmap check.
        val inputWidth = interpreter.getInputTensor(0).shape()[2]
        val inputHeight = interpreter.getInputTensor(0).shape()[1]

        // A null bitmap yields 1.0f on either counter branch.
        if (bitmap == null) {
            val step = stepB + 117
            stepA = step % 128
            if (step % 2 != 0) {
                return 1.0f
            }
            return 1.0f
        }

        // The output buffer holds four floats, but only the first is read; get(0) is an absolute
        // read, so the buffer position after run does not matter.
        val faceImage = FloatBuffer.allocate(4)
        // A bitmap no larger than the input in both dimensions is scaled straight to the input
        // size without filtering. For example, with a 112x112 input a 100x80 bitmap is scaled
        // here, while a 200x80 one goes to BitmapResizer, which takes height before width.
        val bitmapFace: Bitmap = if (bitmap.height <= inputHeight && bitmap.width <= inputWidth) {
            Bitmap.createScaledBitmap(bitmap, inputWidth, inputHeight, false)
        } else {
            BitmapResizer.resize(bitmap, inputHeight, inputWidth)
        }

        // BitmapConverter.toInput turns the fitted bitmap into the buffer fed to the model's first
        // input.
        val flatImage = BitmapConverter.toInput(bitmapFace)
        interpreter.run(flatImage, faceImage)

        val preds = faceImage.get(0)
        return preds
    }

    /**
     * Companion state is shared by every instance: keyBytes feeds decodeString, seed feeds
     * decrypt, and the counters hold values modulo 128.
     */
    companion object {
        private var keyBytes: ByteArray? = null
        private var keySeed: Int = 0
        private var counterA = 0
        private var counterB = 0
        private var stepA = 0
        private var stepB = 0
        private var seed = 0

        /**
         * init0 runs first, so keyBytes and keySeed are set before the counters and seed are
         * assigned.
         */
        init {
            init0()
            counterA = 0
            counterB = 1
            stepA = 0
            stepB = 1
            seed = -275074376
        }

        @JvmStatic
        fun init0() {
            keyBytes = byteArrayOf()
            keySeed = 161
        }

        // Decodes an obfuscated string into output[0], advancing the shared state
        // through reflectively loaded helper methods.
        @JvmStatic
        private fun decrypt(
            encoded: String?,
            reverse: Boolean,
            length: Int,
            offset: Int,
            rotation: Int,
            output: Array<Any?>
        ) {
            // A null encoded string leaves source null, which works only when length is 0, because
            // the loop below dereferences source for every index below length.
            val source: CharArray?
            if (encoded != null) {
                val step = counterA + 97
                counterB = step % 128
                if (step % 2 == 0) {
                    source = encoded.toCharArray()
                    val unused = 47 / 0
                } else {
                    source = encoded.toCharArray()
                }
            } else {
                source = null
            }
            // state carries the current index, character and rotation between this method and the
            // reflectively invoked helpers.
            val state = DecryptState()
            var result = CharArray(length)
            state.index = 0
            var failure: Throwable? = null
            // This loop never increments state.index itself; that happens only through the helper
            // invoked at the end of each pass, which receives state. The loop ends either by
            // returning or by breaking out with a failure.
            outer@ while (true) {
                val index = state.index
                if (index >= length) {
                    // A positive rotation moves the first rotation characters to the end, so with
                    // length 5 and rotation 2, abcde becomes cdeab. A rotation larger than length
                    // makes arraycopy fail its bounds check.
                    if (rotation > 0) {
                        state.rotation = rotation
                        val copy = CharArray(length)
                        System.arraycopy(result, 0, copy, 0, length)
                        val shift = state.rotation
                        System.arraycopy(copy, 0, result, length - shift, shift)
                        val shiftBack = state.rotation
                        System.arraycopy(copy, shiftBack, result, 0, length - shiftBack)
                        counterB = (counterA + 55) % 128
                    }
                    // When reverse is set, the characters are copied into a new array in mirrored
                    // order, and that array replaces result.
                    if (reverse) {
                        val reversedChars = CharArray(length)
                        state.index = 0
                        while (true) {
                            val position = state.index
                            if (position >= length) {
                                counterA = (counterB + 79) % 128
                                result = reversedChars
                                break
                            }
                            val step = counterB + 89
                            counterA = step % 128
                            if (step % 2 != 0) {
                                reversedChars[position] = result[length - position]
                                try {
                                    val args = arrayOf<Any?>(state, state)
                                    // The method is looked up in MethodCache by key first and is
                                    // loaded from the computed arguments only on a miss.
                                    var method = MethodCache.lookup(-1685282067)
                                    if (method == null) {
                                        val kind = (16112 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                                        val nameLength = ExpandableListView.getPackedPositionGroup(0L) + 34
                                        val nameOffset = ExpandableListView.getPackedPositionGroup(0L) + 1615
                                        val zero = 0.toByte()
                                        method = MethodCache.load(kind, nameLength, nameOffset, 780752309, false,
                                            decodeString(zero.toInt(), zero.toInt(), zero.toInt()),
                                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (t: Throwable) {
                                    // Any throwable from the reflective call ends decryption and
                                    // is rethrown after the outer loop.
                                    failure = t
                                    break@outer
                                }
                            } else {
                                // Position p receives the character at length - p - 1, so index 0
                                // gets the last character.
                                reversedChars[position] = result[length - position - 1]
                                try {
                                    val args = arrayOf<Any?>(state, state)
                                    var method = MethodCache.lookup(-1685282067)
                                    if (method == null) {
                                        val kind = (TextUtils.getOffsetAfter("", 0) + 16112).toChar()
                                        val nameLength = View.combineMeasuredStates(0, 0) + 34
                                        val nameOffset = 1615 - (android.os.Process.myTid() shr 22)
                                        val zero = 0.toByte()
                                        method = MethodCache.load(kind, nameLength, nameOffset, 780752309, false,
                                            decodeString(zero.toInt(), zero.toInt(), zero.toInt()),
                                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (t: Throwable) {
                                    failure = t
                                    break@outer
                                }
                            }
                        }
                    }
                    // output[0] is written only on this successful path.
                    output[0] = String(result)
                    return
                }
                counterB = (counterA + 83) % 128
                // Each character is read from source at the current index and offset. It is then
                // passed with seed to a second cached method, whose Char result replaces the
                // offset value.
                state.current = source!![index]
                // toChar keeps the low 16 bits, so the sum wraps; for example, offset 3 applied to
                // 'a' (97) gives 100, which is 'd'.
                val shifted = (offset + state.current.code).toChar()
                result[index] = shifted
                val key = seed
                val decoded = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = shifted.code
                    var method = MethodCache.lookup(-88423680)
                    if (method == null) {
                        val kind = (View.resolveSize(0, 0) + 46808).toChar()
                        val nameLength = 32 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val nameOffset = 314 - View.resolveSize(0, 0)
                        method = MethodCache.load(kind, nameLength, nameOffset, 1337930840, false, "",
                            arrayOf<Class<*>>(Int::class.java, Int::class.java))
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    failure = t
                    break@outer
                }
                // Overwrites the intermediate offset character with the helper's output before
                // state is advanced.
                result[index] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodCache.lookup(-1685282067)
                    if (method == null) {
                        val kind = ((ViewConfiguration.getTapTimeout() shr 16) + 16112).toChar()
                        val nameLength = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 34
                        val nameOffset = Drawable.resolveOpacity(0, 0) + 1615
                        val zero = 0.toByte()
                        method = MethodCache.load(kind, nameLength, nameOffset, 780752309, false,
                            decodeString(zero.toInt(), zero.toInt(), zero.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    failure = t
                    break@outer
                }
            }
            // Method.invoke wraps exceptions from the called method in InvocationTargetException,
            // so the cause is thrown when present and the raw throwable otherwise.
            val cause = failure!!.cause
            if (cause != null) {
                throw cause
            }
            throw failure
        }

        @JvmStatic
        private fun decodeString(keyByte: Int, keyLength: Int, contentLength: Int): String {
            // Builds bytes as a running sum. The first byte is 105 - 3*keyByte, and each next byte
            // adds keyBytes[keyIndex], with keyIndex starting at 4*keyLength + 4.
            var keyIndex = keyLength * 4 + 4
            val keyBytes = keyBytes
            var encodedByte = 105 - keyByte * 3
            val limit = contentLength * 4
            // The method produces limit + 1 bytes, because each byte is stored before the index is
            // compared with limit.
            val resultArray = ByteArray(limit + 1)
            var index: Int
            if (keyBytes == null) {
                keyIndex++
                encodedByte = limit + encodedByte
                index = 0
            } else {
                index = 0
            }

            while (true) {
                // toByte keeps the low 8 bits, so the running sum wraps.
                resultArray[index] = encodedByte.toByte()
                val next = index + 1
                if (index == limit) {
                    // This constructor treats each byte as the low eight bits of a char whose high
                    // byte is 0.
                    return java.lang.String(resultArray, 0).toString()
                }
                val delta = keyBytes!![keyIndex]
                keyIndex++
                encodedByte += delta
                index = next
            }
        }
    }
}
