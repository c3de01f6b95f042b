/*
 * Imports each page of a PDF as a legacy page (rendered with Apache PDFBox) and returns the page ids.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.ImageType

/**
 * Needs the PageFileStorage that receives each rendered page.
 */
class PdfPagesExtractor(private val pageFileStorage: PageFileStorage) {
    /**
     * Renders pages in order at 72 × scaling DPI, so scaling 1 gives one pixel per PDF point and 2
     * doubles each side. use closes the document even when a page fails.
     */
    fun pagesFromPdf(pdfFile: File, scaling: Float, config: Bitmap.Config): List<String> =
        Loader.loadPDF(pdfFile).use { pdf ->
            val renderer = org.apache.pdfbox.rendering.PDFRenderer(pdf)
            (0 until pdf.numberOfPages).map { index ->
                val bytes = ByteArrayOutputStream().also {
                    // Each page is encoded as JPEG and then decoded into an Android Bitmap with
                    // the requested pixel config.
                    ImageIO.write(renderer.renderImageWithDPI(index, 72f * scaling, ImageType.RGB), "jpg", it)
                }.toByteArray()
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inPreferredConfig = config })
                // The page id returned by add becomes the list entry for this index, so ids keep
                // the page order.
                pageFileStorage.add(bitmap)
            }
        }
}
