/*
 * Finds the orientation of text in an image in native code, given either a Bitmap or a JPEG byte
 * buffer with its source width and height. The parameterless ctor override builds the native
 * recognizer from tessDataPath, and dtor receives that handle to release it. Each public method
 * runs inside runDisposing, which supplies the handle as ptr. The method passes ptr to the
 * matching external function and converts the integer it returns into a TextOrientation.
 */
package io.gallero.textorientation

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.textorientation.model.TextOrientation

/** Text orientation recognizer. Uses Tesseract OCR. */
@Suppress("ClassName")
public class TextOrientationRecognizer @JvmOverloads public constructor(
    /**
     * Directory path, where `tessdata` subdirectory is located.
     */
    @JvmField public val tessDataPath: String
) : SelfDisposable() {

    /**
     * The Long returned here is the native recognizer handle that every other external call in
     * this class takes as its first argument.
     */
    @Suppress("unused")
    private external fun ctor(tessDataPath: String): Long

    /**
     * Runs text orientation recognition on image.
     *
     * @param[bitmap] image to be processed
     * @param[requestedConfidence] what confidence is good enough for the result
     * @return recognized orientation
     */
    public fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation {
        return runDisposing { ptr ->
            val result = recognizeBitmapNative(ptr, bitmap, requestedConfidence)
            // The native side reports only an integer code, so it is mapped here and callers get a
            // TextOrientation instead of the raw number.
            TextOrientation.getByCode(result)
        }
    }

    @Suppress("unused")
    private external fun recognizeBitmapNative(
        recognizerPtr: Long,
        image: Bitmap,
        requestedConfidence: Float
    ): Int

    /**
     * Runs text orientation recognition on image.
     *
     * @param[jpeg] buffer to be processed, containing standard JPEG byte stream
     * @param[sourceImageWidth] width of source image
     * @param[sourceImageHeight] height of source image
     * @param[requestedConfidence] what confidence is good enough for the result
     * @return recognized orientation
     */
    public fun recognizeJPEG(
        jpeg: ByteArray,
        sourceImageWidth: Int,
        sourceImageHeight: Int,
        requestedConfidence: Float
    ): TextOrientation {
        return runDisposing { ptr ->
            val result = recognizeJPEGNative(ptr, jpeg, sourceImageWidth, sourceImageHeight, requestedConfidence)
            TextOrientation.getByCode(result)
        }
    }

    @Suppress("unused")
    private external fun recognizeJPEGNative(
        recognizerPtr: Long,
        jpeg: ByteArray,
        sourceImageWidth: Int,
        sourceImageHeight: Int,
        requestedConfidence: Float
    ): Int

    override fun ctor(): Long {
        // Forwards the stored path to the private external overload, so the native recognizer is
        // always built from the path given at construction.
        return ctor(tessDataPath)
    }

    external override fun dtor(recognizerPtr: Long)
}
