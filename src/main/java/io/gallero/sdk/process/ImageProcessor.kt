/*
 * Image operations on a copy of a Bitmap: crop to a polygon's bounding box, rotate by quarter turns
 * and apply parametric filters, all on ARGB pixels. processedBitmap returns the result.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import io.gallero.sdk.imagefilters.BrightnessFilter
import io.gallero.sdk.imagefilters.ColorDocumentFilter
import io.gallero.sdk.imagefilters.ContrastFilter
import io.gallero.sdk.imagefilters.CustomBinarizationFilter
import io.gallero.sdk.imagefilters.GalleroBinarizationFilter
import io.gallero.sdk.imagefilters.GrayscaleFilter
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.imagefilters.WhiteBlackPointFilter
import kotlin.math.roundToInt

/**
 * Every operation rewrites or replaces the working bitmap and returns this, so calls chain (crop,
 * then rotate, then applyFilter) and each step works on the previous step's result.
 */
class ImageProcessor(source: Bitmap) {
    /**
     * The mutable ARGB_8888 copy lets setPixels write filter results while the caller's source
     * bitmap stays as it was.
     */
    private var bitmap: Bitmap = source.copy(Bitmap.Config.ARGB_8888, true)

    fun processedBitmap(): Bitmap? = bitmap

    /** Crops to the bounding box of a polygon given in relative (0..1) coordinates. */
    fun crop(polygon: List<PointF>?): ImageProcessor = apply {
        // A null or empty polygon leaves the bitmap unchanged.
        if (polygon.isNullOrEmpty()) return@apply
        // Points outside 0..1 are clamped to the image edge. Left and top truncate while right and
        // bottom round, so on a 1000 px wide image x from 0.1234 to 0.5 gives left 123, right 500,
        // width 377.
        val left = (polygon.minOf { it.x }.coerceIn(0f, 1f) * bitmap.width).toInt()
        val top = (polygon.minOf { it.y }.coerceIn(0f, 1f) * bitmap.height).toInt()
        val right = (polygon.maxOf { it.x }.coerceIn(0f, 1f) * bitmap.width).roundToInt()
        val bottom = (polygon.maxOf { it.y }.coerceIn(0f, 1f) * bitmap.height).roundToInt()
        // A box with no width or height, such as one from points on a single line, is skipped
        // because createBitmap needs positive sizes.
        if (right - left > 0 && bottom - top > 0) {
            bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
        }
    }

    /** Rotates clockwise by [degrees] (a multiple of 90). */
    fun rotate(degrees: Int): ImageProcessor = apply {
        // Any multiple of 360, including 0 and negatives, is skipped. A quarter turn swaps width
        // and height in the new bitmap.
        if (degrees % 360 == 0) return@apply
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
    }

    fun applyFilter(filter: ParametricFilter): ImageProcessor = apply {
        // Brightness 0.2 shifts each channel by 51, so 220 clamps to 255. Contrast 0.5 gives
        // factor 1.5, so 200 becomes (72 × 1.5) + 128 = 236.
        when (filter) {
            is LegacyFilter -> applyLegacy(ImageFilterType.fromCode(filter.filterType))
            is GrayscaleFilter -> mapPixels { gray(it).let { g -> Color.rgb(g, g, g) } }
            is GalleroBinarizationFilter -> binarize(otsuThreshold())
            is CustomBinarizationFilter -> binarize(filter.threshold)
            is BrightnessFilter -> { val shift = (filter.brightness * 255).toInt(); mapChannels { it + shift } }
            is ContrastFilter -> { val f = 1.0 + filter.contrast; mapChannels { ((it - 128) * f + 128).toInt() } }
            is WhiteBlackPointFilter -> {
                // With black point 0.1 and white point 0.9, black is 25.5 and range 204, so
                // channel 127 maps to 126.
                val black = filter.blackPoint * 255
                // A range of at least 1 stops a division by zero or by a negative number when the
                // white point is not above the black point.
                val range = ((filter.whitePoint - filter.blackPoint) * 255).coerceAtLeast(1.0)
                mapChannels { ((it - black) * 255 / range).toInt() }
            }
            is ColorDocumentFilter -> {
                // Background level 0.8 gives 204: pixels whose gray is 204 or more turn white, as
                // with the legacy COLOR_DOCUMENT filter.
                val level = (filter.backgroundLevel * 255).toInt()
                mapPixels { if (gray(it) >= level) Color.WHITE else it }
            }
        }
    }

    /**
     * The else branch sends every binarization code, and any other code not listed here, to Otsu
     * binarization.
     */
    private fun applyLegacy(type: ImageFilterType) = when (type) {
        ImageFilterType.NONE -> Unit
        ImageFilterType.GRAYSCALE, ImageFilterType.PURE_GRAYSCALE -> mapPixels { gray(it).let { g -> Color.rgb(g, g, g) } }
        // This is a fixed contrast stretch by 1.3 around mid-gray.
        ImageFilterType.COLOR_ENHANCED -> mapChannels { ((it - 128) * 1.3 + 128).toInt() }
        ImageFilterType.COLOR_DOCUMENT, ImageFilterType.BACKGROUND_CLEAN -> mapPixels { if (gray(it) >= 204) Color.WHITE else it }
        else -> binarize(otsuThreshold())
    }

    /**
     * These are integer luma weights scaled by 1000. Pure white gives 255 × 1000 / 1000 = 255, so
     * the result always fits the 256-entry histogram.
     */
    private fun gray(c: Int) = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000

    /**
     * The comparison is strict, so a pixel whose gray equals the threshold turns black.
     */
    private fun binarize(threshold: Int) = mapPixels { if (gray(it) > threshold) Color.WHITE else Color.BLACK }

    /** Otsu's threshold: the gray level that best separates the histogram into two classes. */
    private fun otsuThreshold(): Int {
        // The histogram counts pixels per gray level over the whole current bitmap.
        val histogram = IntArray(256)
        pixels().forEach { histogram[gray(it)]++ }
        val total = histogram.sum().toDouble()
        val sumAll = histogram.indices.sumOf { it.toDouble() * histogram[it] }
        var sumBack = 0.0
        var weightBack = 0.0
        var best = 0.0
        // 127 is returned when no split is found. For a single-colour image the loop breaks at
        // that level with best still 0.
        var threshold = 127
        for (t in 0 until 256) {
            weightBack += histogram[t]
            // Levels below the first occupied one are skipped, and the loop stops once no pixels
            // are left for the foreground.
            if (weightBack == 0.0) continue
            val weightFore = total - weightBack
            if (weightFore == 0.0) break
            sumBack += t.toDouble() * histogram[t]
            // This is the between-class variance. For half the pixels at 0 and half at 255 it
            // peaks at t = 0, and later equal values do not replace it.
            val between = weightBack * weightFore * Math.pow(sumBack / weightBack - (sumAll - sumBack) / weightFore, 2.0)
            if (between > best) { best = between; threshold = t }
        }
        return threshold
    }

    /**
     * Pixels are read row by row with a stride equal to the width.
     */
    private fun pixels(): IntArray = IntArray(bitmap.width * bitmap.height).also {
        bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    private fun mapPixels(transform: (Int) -> Int) {
        val pixels = pixels()
        // The original alpha byte is kept and only the RGB bits of the transform's result are
        // used. The literal needs toInt because 0xFF000000 is a Long in Kotlin.
        for (i in pixels.indices) pixels[i] = (pixels[i] and 0xFF000000.toInt()) or (transform(pixels[i]) and 0xFFFFFF)
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    private fun mapChannels(transform: (Int) -> Int) = mapPixels {
        // Each channel is clamped to 0..255 after its transform.
        Color.rgb(transform(Color.red(it)).coerceIn(0, 255), transform(Color.green(it)).coerceIn(0, 255), transform(Color.blue(it)).coerceIn(0, 255))
    }
}
