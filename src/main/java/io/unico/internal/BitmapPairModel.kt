/*
 * Runs a TensorFlow Lite model that takes two bitmaps and returns one float score; BaseModel
 * supplies interpreterFuture. runModel waits up to five seconds for the interpreter. It turns each
 * bitmap into a height × width × 3 float grid with BitmapConverter, stacks the two grids into a
 * batch of two and reads the single output value. The model name comes from decrypt, which passes
 * each char through reflectively resolved steps on a shared CipherState and unmasks the result
 * with cipherMask. decodeName builds those method names from nameBytes, which the companion init
 * fills through initTables.
 */
package io.unico.internal

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import kotlin.Pair
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import org.tensorflow.lite.Interpreter

internal class BitmapPairModel(source: ModelSource) : BaseModel<Pair<Bitmap, Bitmap>, Float>(source) {

    override val name: String
        get() {
            val out = arrayOfNulls<Any>(1)
            // Every read reruns decrypt, and interning makes repeated reads return the same String
            // instance.
            decrypt("", (ViewConfiguration.getLongPressTimeout() shr 16) + 60793, out)
            return (out[0] as String).intern()
        }

    private val converter = BitmapConverter()

    /**
     * A one-slot buffer reused by every call; interpreter.run writes the score into index 0.
     */
    private val output = floatArrayOf(0f)

    override fun runModel(input: Pair<Bitmap, Bitmap>): Float {

        // Waits at most five seconds; a timeout throws TimeoutException out of runModel, while a
        // null interpreter yields 0f.
        val interpreter: Interpreter = interpreterFuture.get(5, TimeUnit.SECONDS) ?: return 0f

        // The grids are sized from the first bitmap, but both slots are then replaced by the
        // converter's arrays, each taken as element 0 of the converter's result.
        val inputs = Array(2) { Array(input.first.height) { Array(input.first.width) { FloatArray(3) } } }

        inputs[0] = BitmapConverter.toInputArray(input.first)[0]
        inputs[1] = BitmapConverter.toInputArray(input.second)[0]
        var result: Float = 0F
        // If inference throws, result stays 0f, so a 0f return can also mean either no interpreter
        // or a failed run.
        try {
            interpreter.run(inputs, output)

            result = output[0]
        } catch (e: Exception) {
            //do nothing
        }

        return result
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var cipherMask = 0L

        init {
            // initTables overwrites nameSeed with 135 right after this.
            nameSeed = 0
            initTables()
            cipherMask = -5653394479849257829L
        }

        // Decodes an obfuscated string; the cipher steps are looked up reflectively.
        private fun decrypt(data: String, key: Int, out: Array<Any?>) {
            // Works in two passes over the chars, both driven by state.index. The first pass turns
            // each char into a long through a reflected step and unmasks it with cipherMask. The
            // second pass keeps the low 16 bits of each long as a char. Neither loop advances
            // state.index itself; each ends only because the reflected step with id 1669835176
            // moves it.
            val chars = data.toCharArray()
            val state = CipherState()
            // The key is placed in the state before any step reads it.
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val current = state.index
                val symbol = chars[current]
                val mixed = try {
                    var method = MethodCache.lookup(863299754)
                    if (method == null) {
                        method = MethodCache.resolve(
                            (37212 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                            37 - Color.argb(0, 0, 0, 0),
                            1828 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            -2039406606,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, symbol.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[current] = mixed xor (cipherMask xor 0x3c2233ecafbd4e9aL)
                try {
                    var method = MethodCache.lookup(1669835176)
                    if (method == null) {
                        // seed is the lowest bit of nameSeed and previous is seed - 1. With
                        // nameSeed 135, seed is 1 and previous is 0, so decodeName gets size 1 and
                        // reads no table bytes.
                        val seed = (nameSeed and 1).toByte()
                        val previous = (seed - 1).toByte()
                        method = MethodCache.resolve(
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                            33 - View.MeasureSpec.getMode(0),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 957,
                            -696099088,
                            false,
                            decodeName(seed.toInt(), previous.toInt(), previous.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            // Resets the index so the second pass starts again at char 0.
            state.index = 0
            while (state.index < chars.size) {
                val current = state.index
                result[current] = values[current].toInt().toChar()
                try {
                    var method = MethodCache.lookup(1669835176)
                    if (method == null) {
                        val seed = (nameSeed and 1).toByte()
                        val previous = (seed - 1).toByte()
                        method = MethodCache.resolve(
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                            ImageFormat.getBitsPerPixel(0) + 34,
                            957 - (Process.myPid() shr 22),
                            -696099088,
                            false,
                            decodeName(seed.toInt(), previous.toInt(), previous.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        /**
         * Same scheme as the other decodeName: the start value is 109 - first and the index starts
         * at 3 - third * 4. The index is raised before each table read, and each read byte is
         * subtracted from the running value.
         */
        private fun decodeName(first: Int, second: Int, third: Int): String {
            var index = 3 - third * 4
            var value = 109 - first
            val bytes = nameBytes
            val size = second * 3 + 1
            val out = ByteArray(size)
            var position = 0
            if (bytes == null) {
                value = size + -index
            }
            while (true) {
                index++
                val next = position + 1
                out[position] = value.toByte()
                if (next == size) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (out[it].toInt() and 0xff).toChar() })
                }
                value += -bytes!![index]
                position = next
            }
        }

        /**
         * Called from the companion init, which then sets cipherMask.
         */
        @JvmStatic
        fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 135
        }
    }
}
