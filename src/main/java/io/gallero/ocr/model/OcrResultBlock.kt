/*
 * A recognised word, line or paragraph: its text, confidence and place on the image.
 */
package io.gallero.ocr.model

import android.graphics.Rect
import android.graphics.RectF

class OcrResultBlock(
    @JvmField val text: String,
    @JvmField val confidenceValue: Float,
    @JvmField val boundingBox: RectF,
    @JvmField val boundingBoxWithImageSize: Rect
)
