/*
 * Finds barcodes on images with ZXing (com.google.zxing:core). Formats ZXing cannot read (postal
 * codes, MSI Plessey, Code 11/25/32, 2-of-5 variants, Micro QR, rMQR, MicroPDF417, GS1 Composite) are
 * accepted in the configuration but never found.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.PointF
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import com.google.zxing.BarcodeFormat as ZxingFormat
import com.google.zxing.LuminanceSource

/**
 * The configuration is replaced as a whole and never mutated, and detect reads it once, so a scan
 * running during a change uses one consistent configuration.
 */
class GalleroBarcodeDetector {
    @Volatile
    var config: BarcodeScannerConfig = BarcodeScannerConfig()
        private set

    fun setConfig(config: BarcodeScannerConfig) {
        this.config = config
    }

    /**
     * The builder starts from the current configuration, so fields the block leaves alone keep
     * their values.
     */
    fun modifyConfig(block: BarcodeScannerConfigBuilder.() -> Unit) {
        config = BarcodeScannerConfigBuilder(config).apply(block).config
    }

    /** Barcodes on [bitmap]; [frameOrientation] is not needed for still images. */
    fun detectFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScanningResult? {
        // One ARGB int per pixel: a 1920×1080 bitmap needs 2,073,600 ints, about 8 MB, on each
        // call.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return detect(RGBLuminanceSource(bitmap.width, bitmap.height, pixels), bitmap.width, bitmap.height)
    }

    /** Barcodes on an NV21 camera frame. */
    fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScanningResult? =
        detect(PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false), width, height)

    /**
     * Always returns a result, empty when nothing is found, although the public entry points are
     * typed nullable.
     */
    private fun detect(source: LuminanceSource, width: Int, height: Int): BarcodeScanningResult {
        val current = config
        // Formats without a ZXing counterpart are dropped here, so choosing MSI_PLESSEY, for
        // example, adds nothing to the hints.
        val formats = current.barcodeFormats.mapNotNull { ZXING[it] }
        // TRY_HARDER makes ZXing spend more time per image in exchange for finding harder codes.
        val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to formats, DecodeHintType.TRY_HARDER to true)
        val results: Array<Result> = try {
            // The multiple-barcode reader reports every code it finds rather than only the first.
            // ZXing signals that nothing was found with NotFoundException, which becomes an empty
            // result.
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(BinaryBitmap(HybridBinarizer(source)), hints)
        } catch (e: NotFoundException) {
            emptyArray()
        }
        val additional = current.additionalConfig
        // Results are mapped back to SDK formats and filtered by length, then de-duplicated by
        // format plus full text, keeping the first of each pair.
        val items = results.mapNotNull { result ->
            val format = ZXING.entries.firstOrNull { it.value == result.barcodeFormat }?.key ?: return@mapNotNull null
            val text = result.text ?: ""
            if (text.length < additional.minimumTextLength) return@mapNotNull null
            // Lengths count the text without its extension. A maximum of 0 or below means no upper
            // bound; with minimum 4 and maximum 10, both "123" and an 11-character text are
            // dropped.
            if (additional.maximumTextLength > 0 && text.length > additional.maximumTextLength) return@mapNotNull null
            // A UPC/EAN add-on is appended: text 012345678905 with extension 12 becomes
            // 01234567890512, which the extension filters compare against text.
            val extension = result.resultMetadata?.get(ResultMetadataType.UPC_EAN_EXTENSION) as? String
            BarcodeItem(
                text = text,
                textWithExtension = if (extension != null) "$text$extension" else text,
                rawBytes = result.rawBytes ?: text.toByteArray(),
                barcodeFormat = format,
                resultPoints = result.resultPoints.orEmpty().filterNotNull().map { PointF(it.x, it.y) }
            )
        }.distinctBy { it.barcodeFormat to it.textWithExtension }
        return BarcodeScanningResult(items)
    }

    private companion object {
        /**
         * These are the only formats ever reported; their keys are COMMON_CODES plus MAXI_CODE.
         */
        val ZXING: Map<BarcodeFormat, ZxingFormat> = mapOf(
            BarcodeFormat.AZTEC to ZxingFormat.AZTEC,
            BarcodeFormat.CODABAR to ZxingFormat.CODABAR,
            BarcodeFormat.CODE_39 to ZxingFormat.CODE_39,
            BarcodeFormat.CODE_93 to ZxingFormat.CODE_93,
            BarcodeFormat.CODE_128 to ZxingFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX to ZxingFormat.DATA_MATRIX,
            BarcodeFormat.EAN_8 to ZxingFormat.EAN_8,
            BarcodeFormat.EAN_13 to ZxingFormat.EAN_13,
            BarcodeFormat.ITF to ZxingFormat.ITF,
            BarcodeFormat.MAXI_CODE to ZxingFormat.MAXICODE,
            BarcodeFormat.PDF_417 to ZxingFormat.PDF_417,
            BarcodeFormat.QR_CODE to ZxingFormat.QR_CODE,
            BarcodeFormat.DATABAR to ZxingFormat.RSS_14,
            BarcodeFormat.DATABAR_EXPANDED to ZxingFormat.RSS_EXPANDED,
            BarcodeFormat.UPC_A to ZxingFormat.UPC_A,
            BarcodeFormat.UPC_E to ZxingFormat.UPC_E
        )
    }
}
