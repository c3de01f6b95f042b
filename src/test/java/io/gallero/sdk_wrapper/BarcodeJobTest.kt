/*
 * Checks the SDK's barcode detector on rendered images. ZXing encodes a text into a bit matrix,
 * which is drawn as black modules on a white bitmap and passed to detectFromBitmap. The tests
 * assert that the decoded text and format come back, and that limiting the detector to certain
 * formats makes it skip others.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.MultiFormatWriter
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.google.zxing.BarcodeFormat as ZxingFormat

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeJobTest {
    /** Draws a barcode the way a camera would see it: black modules on white, with a margin. */
    private fun barcode(text: String, format: ZxingFormat, width: Int, height: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(text, format, width, height)
        return Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
            // Each true bit of the matrix becomes a black pixel and each false bit a white one.
            for (x in 0 until width) for (y in 0 until height) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    @Test
    fun barcodesOnAnImageAreFoundWithTheirFormat() {
        val detector = GalleroSDK(RuntimeEnvironment.getApplication()).createBarcodeDetector()
        // !! requires a result object, and single() requires exactly one barcode on the image.
        val qr = detector.detectFromBitmap(barcode("https://example.org/order/42", ZxingFormat.QR_CODE, 200, 200), 0)!!.barcodeItems.single()
        assertEquals("https://example.org/order/42", qr.text)
        assertEquals(BarcodeFormat.QR_CODE, qr.barcodeFormat)

        // The EAN-13 bitmap is drawn wide and short, 300 × 120.
        val ean = detector.detectFromBitmap(barcode("4006381333931", ZxingFormat.EAN_13, 300, 120), 0)!!.barcodeItems.single()
        assertEquals(BarcodeFormat.EAN_13, ean.barcodeFormat)

        // Only the chosen formats are looked for.
        detector.modifyConfig { setBarcodeFormats(listOf(BarcodeFormat.QR_CODE)) }
        // After the config change, the same EAN-13 image still gives a result, but its barcode
        // list is empty.
        assertTrue(detector.detectFromBitmap(barcode("4006381333931", ZxingFormat.EAN_13, 300, 120), 0)!!.barcodeItems.isEmpty())
    }
}
