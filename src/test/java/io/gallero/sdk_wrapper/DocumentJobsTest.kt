/*
 * Checks the document store and PDF work through the SDK's public APIs on solid-colour bitmaps.
 * One test builds a document, reorders and edits its pages, and reloads it from disk after each
 * change to show the change was saved. The other writes PDFs from image files and from a stored
 * document, counts their pages with PDFBox, and extracts the pages back as image files.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.imagefilters.GrayscaleFilter
import java.io.File
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentJobsTest {
    /**
     * A getter, so every use creates a new GalleroSDK on the application; results must therefore
     * come from stored state.
     */
    private val sdk get() = GalleroSDK(RuntimeEnvironment.getApplication())

    private fun image(width: Int, height: Int, color: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun documentsAndTheirPagesAreStoredAndChanged() {
        val api = sdk.documentApi
        val document = api.createDocument()
        val first = document.addPage(image(40, 20, Color.RED))
        // Inserting at 0 gives the order [second, first], and movePage(0, 1) turns it back into
        // [first, second], which the reload checks.
        val second = document.insertPage(image(30, 30, Color.BLUE), 0)!!
        assertTrue(document.movePage(0, 1))
        // The polygon covers x from 0 to 0.5 and the full height, so the 40 × 20 page crops to 20
        // × 20, a square that stays 20 × 20 after the 90° turn.
        first.apply(rotation = ImageRotation.CLOCKWISE_90, polygon = listOf(PointF(0f, 0f), PointF(.5f, 0f), PointF(.5f, 1f), PointF(0f, 1f)), filters = listOf(GrayscaleFilter()))

        // A fresh load from disk sees the same pages, order and edits.
        val loaded = api.loadDocument(document.uuid)!!
        assertEquals(listOf(first.uuid, second.uuid), loaded.pages.map { it.uuid })
        val edited = loaded.pageWithId(first.uuid)!!
        assertEquals(ImageRotation.CLOCKWISE_90, edited.rotation)
        assertEquals(20, edited.documentImage!!.width)
        assertEquals(20, edited.documentImage!!.height)

        // The clone is stored under its own uuid with both pages, and it is left alone when pages
        // are removed from the original.
        val copy = loaded.clone()
        assertEquals(2, api.loadDocument(copy.uuid)!!.pages.size)
        // Changes made on the loaded instance are saved, which the fresh load on the next line
        // shows.
        assertTrue(loaded.removePage(second.uuid))
        assertEquals(listOf(first.uuid), api.loadDocument(document.uuid)!!.pages.map { it.uuid })
        loaded.removeAllPages()
        assertTrue(api.loadDocument(document.uuid)!!.pages.isEmpty())

        assertTrue(api.deleteDocument(document.uuid))
        assertFalse(api.isDocumentExist(document.uuid))
        assertNull(api.loadDocument(document.uuid))
        // Also removes the clone, so no stored ids remain.
        assertTrue(api.deleteAllDocuments())
        assertTrue(api.storedDocumentIds().isEmpty())
    }

    @Test
    fun pdfsAreWrittenFromImagesAndDocumentsAndReadBackAsImages() {
        val app = RuntimeEnvironment.getApplication()
        // Two JPEGs of different shapes in the cache directory give two pages to render.
        val files = listOf(image(40, 20, Color.RED), image(20, 40, Color.GREEN)).mapIndexed { i, bitmap ->
            File(app.cacheDir, "page$i.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        }
        val fromImages = sdk.createPdfRenderer().render(files.map { android.net.Uri.fromFile(it) }.toTypedArray(), false, PdfConfig())!!
        Loader.loadPDF(fromImages).use { assertEquals(2, it.numberOfPages) }

        val document = sdk.documentApi.createDocument()
        document.addPage(image(40, 20, Color.RED))
        // Rendering a document returns a flag and writes the PDF at the document's pdfUri, which
        // is read back below.
        assertTrue(sdk.createPdfRenderer().render(document, PdfConfig()))
        Loader.loadPDF(File(document.pdfUri.path!!)).use { assertEquals(1, it.numberOfPages) }

        // The images are extracted from the two-page PDF into cacheDir/out, with one non-empty
        // file expected per page.
        val images = sdk.createPdfImagesExtractor().imageUrlsFromPdf(fromImages, File(app.cacheDir, "out"), "image", scaling = 1f)
        assertEquals(2, images.size)
        assertTrue(images.all { File(it.path!!).length() > 0 })
    }
}
