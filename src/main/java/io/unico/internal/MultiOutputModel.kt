/*
 * Runs a TensorFlow Lite image model with one input and several outputs, and turns each output
 * into a parsed result keyed by its label id. Output specs start loading on a background thread
 * when the instance is built, and the input size is read from the interpreter once it loads.
 * analyze scales a bitmap to that size and hands the tensor to convert, which waits up to five
 * seconds each for the specs and the interpreter, runs the model into the specs' own buffers and
 * parses each one. The model name comes from a companion routine that builds strings through
 * reflectively resolved character transforms.
 */
package io.unico.internal

import android.content.Context
import android.graphics.Bitmap
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp

/**
 * Fixes the TfliteModel base to TensorImage input and a map of named outputs; the listener goes
 * straight to the base.
 */
internal class MultiOutputModel(
    private val appContext: Context,
    changed: StatusListener
) : TfliteModel<TensorImage, Map<String, ModelOutput>>(changed) {

    /**
     * Width 240 and height 320 until the interpreter loads, so anything read before then gets this
     * default and not the model's real size.
     */
    var inputSize = Size(240, 320)
        private set

    /**
     * Starts at construction, so spec loading overlaps interpreter loading and convert can wait on
     * both with a timeout.
     */
    private val labelsFuture: Future<Map<String, OutputSpec>> =
        Executors.newSingleThreadExecutor()
            .submit(Callable { OutputSpecLoader.load(appContext) })

    override fun onInterpreterLoaded(interpreter: Interpreter) {
        super.onInterpreterLoaded(interpreter)

        val inputShape = interpreter.getInputTensor(0).shape()
        // The input shape is read as batch, height, width, so index 2 is the width and index 1 the
        // height; shape [1, 320, 240, 3] gives Size(240, 320).
        inputSize = Size(inputShape[2], inputShape[1])
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun analyze(bitmap: Bitmap): Map<String, ModelOutput> {
        // ResizeOp takes height before width, in the same order as the inputSize fields.
        val processor = ImageProcessor.Builder()
            .add(ResizeOp(inputSize.height, inputSize.width, ResizeOp.ResizeMethod.BILINEAR))
            .build()
        // FLOAT32 makes the loaded pixels a float buffer, which is the form passed to the
        // interpreter in convert.
        var image = TensorImage(DataType.FLOAT32)
        image.load(bitmap)
        image = processor.process(image)

        return convert(image)
    }

    override fun convert(image: TensorImage): Map<String, ModelOutput> {
        return try {
            // A null result from either wait ends in an empty map instead of an exception.
            val labels = labelsFuture[5, TimeUnit.SECONDS] ?: return emptyMap()
            val interpreter = getInterpreterFuture()[5, TimeUnit.SECONDS]
                ?: return emptyMap()
            // Maps each spec's output index to its own buffer, and the interpreter writes straight
            // into these buffers; specs that share an index keep only the last buffer.
            val outputs = labels.values.associate { it.outputIndex to it.outputBuffer }
            // Only the height is compared, so an image with a matching height goes on as is.
            val input = (if (image.height != inputSize.height) {
                val newImage = TensorImage.createFrom(image, image.dataType)
                ImageProcessor.Builder()
                    .add(ResizeOp(inputSize.height, inputSize.width, ResizeOp.ResizeMethod.BILINEAR))
                    .build()
                    .process(newImage)
            } else {
                image
            }).tensorBuffer.buffer

            // There is one input at index 0, and the outputs map tells the interpreter which
            // buffer fills each output tensor index.
            interpreter.runForMultipleInputsOutputs(arrayOf(input), outputs)

            // Parses each spec against the buffer just filled; specs whose parse gives null are
            // dropped from the result.
            labels.mapNotNull { (id, spec) ->
                spec.parse(outputs[spec.outputIndex]!!)?.let { outcome ->
                    id to outcome
                }
            }.toMap()
        } catch (t: Throwable) {
            // Throwable is caught, so timeouts, interruption and parse errors all reach the caller
            // as an empty map.
            emptyMap()
        }
    }

    override val model: String
        get() {
            // decodeString returns through a one-slot array, and interning gives equal names one
            // shared instance.
            val out = arrayOfNulls<Any>(1)
            decodeString("", intArrayOf(), false, out)
            return (out[0] as String).intern()
        }

    companion object {
        /**
         * Source characters for decodeString, each passed through a transform before use.
         */
        private var labelChars: CharArray? = charArrayOf()
        /**
         * Byte deltas that methodName subtracts in turn to build each character.
         */
        private var cipherBytes2: ByteArray? = null
        private val cipherSeed: Int = 237

        init {
            cipherBytes2 = byteArrayOf()
        }

        // Decodes an obfuscated string; each character goes through reflectively resolved transforms.
        private fun decodeString(encoded: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
            // ISO_8859_1 maps each char to one byte, so bytes[i] lines up with chars[i]; a null
            // string skips the per-character step.
            val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
            val holder = IndexHolder()
            // params holds offset, length, shift and rotation in that order, so it needs at least
            // four entries.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = labelChars
            val intType = Int::class.javaPrimitiveType!!

            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    val current = table[i]
                    mapped[i] = try {
                        // Each transform is resolved once and then served from MethodResolver's
                        // cache under a fixed key.
                        var method = MethodResolver.cached(-1725199573)
                        if (method == null) {
                            method = MethodResolver.resolve(
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                TextUtils.lastIndexOf("", '0') + 54,
                                1737 - KeyEvent.normalizeMetaState(0),
                                741244019,
                                false,
                                methodName(0, 0, 0),
                                arrayOf(intType)
                            )
                        }
                        (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        // Unwraps the reflection wrapper so the transform's own exception is what
                        // propagates.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }

            var chars = CharArray(length)
            // Takes length characters starting at offset from the transformed table.
            System.arraycopy(table, offset, chars, 0, length)

            if (bytes != null) {
                val decoded = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                while (holder.index < length) {
                    val index = holder.index
                    val current = chars[index]
                    // A byte of 1 selects one two-argument transform and any other byte selects
                    // the other; both get the current char and the previous decoded char, so each
                    // result feeds into the next.
                    if (bytes[index].toInt() == 1) {
                        decoded[index] = try {
                            var method = MethodResolver.cached(1518941513)
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val degreesSign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                                method = MethodResolver.resolve(
                                    (1 - frictionSign).toChar(),
                                    34 - degreesSign,
                                    (Process.myPid() shr 22) + 2718,
                                    -275987951,
                                    false,
                                    methodName(27, 0, 0),
                                    arrayOf(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        decoded[index] = try {
                            var method = MethodResolver.cached(-950230825)
                            if (method == null) {
                                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                val positionSign = if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1
                                method = MethodResolver.resolve(
                                    (7891 - KeyEvent.keyCodeFromString("")).toChar(),
                                    34 - (Process.myPid() shr 22),
                                    183 - positionSign,
                                    1918457743,
                                    false,
                                    "",
                                    arrayOf(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Carries the decoded char forward as the second argument for the next
                    // position.
                    previous = decoded[holder.index]
                    // Advances holder.index
                    try {
                        // The index step is also reflective and takes the holder twice; the loop
                        // ends only because that call moves index forward.
                        var method = MethodResolver.cached(-167498408)
                        if (method == null) {
                            val cpuTime = Process.getElapsedCpuTime()
                            val cpuTimeSign = if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1
                            method = MethodResolver.resolve(
                                ((ViewConfiguration.getTouchSlop() shr 8) + 44418).toChar(),
                                36 - cpuTimeSign,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1030,
                                1124194816,
                                false,
                                methodName(25, 0, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // With no bytes, chars stays the plain slice of the table.
                chars = decoded
            }

            // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes
            // "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            // Runs after the rotation, so the rotated text is what gets reversed.
            if (reverse) {
                val reversed = CharArray(length)
                holder.index = 0
                while (holder.index < length) {
                    val index = holder.index
                    reversed[index] = chars[length - index - 1]
                    holder.index = index + 1
                }
                chars = reversed
            }

            // Subtracts shift from every char code, so shift 3 turns 'd' into 'a'.
            if (shift > 0) {
                holder.index = 0
                while (holder.index < length) {
                    val index = holder.index
                    chars[index] = chars[index] - params[2]
                    holder.index = index + 1
                }
            }

            // The result goes back through out[0] instead of a return value.
            out[0] = String(chars)
        }

        // Builds a method name from the cipher bytes.
        private fun methodName(first: Short, second: Short, count: Int): String {
            // Starts reading the cipher at index second*3+4 with value 122-2*first, and emits
            // count*2+1 bytes, each one the previous value minus the next cipher byte; with count
            // 0 only the start value is emitted, giving a one-character name.
            var index = second * 3 + 4
            val table = cipherBytes2
            val last = count * 2
            var value = 122 - first * 2
            val result = ByteArray(last + 1)
            var position = 0
            // Without a table the start value becomes index minus last; table is then read only
            // when count is above zero.
            if (table == null) {
                val start = index
                index++
                value = start - last
            }
            while (true) {
                result[position] = value.toByte()
                // The loop stops after writing position last, so the result holds exactly last+1
                // bytes.
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val delta = table!![index]
                position++
                index++
                value -= delta
            }
        }
    }
}
