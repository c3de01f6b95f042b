/*
 * Writes PDFs with Apache PDFBox: one page per image, each image embedded as JPEG and placed as
 * PdfConfig says. Files go through the SDK's FileIOProcessor, so they are encrypted when file
 * encryption is on.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.pdf.model.PageDirection
import io.gallero.pdf.model.PageFit
import io.gallero.pdf.model.PageSize
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory

/**
 * fileIOProcessor both reads encrypted source images and writes every PDF. outputDirectory is used
 * only by the URI-based render.
 */
class PDFRenderer(private val fileIOProcessor: FileIOProcessor, private val outputDirectory: File) {

    /** Writes the document's page images to its pdfUri; false when it has no page image. */
    fun render(document: Document, config: PdfConfig): Boolean {
        // Each page gives its document image, or its original image when there is none. Pages with
        // neither are left out.
        val images = document.pages.mapNotNull { it.documentImage ?: it.originalImage }
        if (images.isEmpty()) return false
        // A pdfUri without a path throws here because of the !! operator.
        write(images, File(document.pdfUri.path!!), config)
        return true
    }

    /** Writes the images of the given file URIs to a new PDF file and returns it. */
    fun render(imageUris: Array<Uri>, encryptedImages: Boolean, config: PdfConfig): File? {
        val images = imageUris.mapNotNull { uri ->
            val file = File(uri.path ?: return@mapNotNull null)
            // URIs without a path, and images that fail to decode and come back null, are skipped.
            if (encryptedImages) fileIOProcessor.readImage(file) else file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        }
        if (images.isEmpty()) return null
        // A random UUID name makes each call create a new file.
        return File(outputDirectory, "${UUID.randomUUID()}.pdf").also { write(images, it, config) }
    }

    private fun write(images: List<Bitmap>, target: File, config: PdfConfig) {
        // use closes the PDDocument even when adding pages or saving throws.
        PDDocument().use { pdf ->
            pdf.documentInformation.apply {
                author = config.pdfAttributes.author
                creator = config.pdfAttributes.creator
                title = config.pdfAttributes.title
                subject = config.pdfAttributes.subject
                keywords = config.pdfAttributes.keywords
            }
            images.forEach { addPage(pdf, it, config) }
            // The PDF is saved to memory first, so the finished bytes reach disk only through
            // fileIOProcessor.write.
            val out = ByteArrayOutputStream()
            pdf.save(out)
            target.parentFile?.mkdirs()
            fileIOProcessor.write(out.toByteArray(), target)
        }
    }

    private fun addPage(pdf: PDDocument, bitmap: Bitmap, config: PdfConfig) {
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, config.jpegQuality, it) }.toByteArray()
        val image = JPEGFactory.createFromByteArray(pdf, jpeg)
        // Pixels become points at 72 per inch, so 1200 px at 300 dpi is 288 pt.
        val imageWidth = bitmap.width * 72f / config.dpi
        val imageHeight = bitmap.height * 72f / config.dpi
        val landscape = when (config.pageDirection) {
            PageDirection.LANDSCAPE -> true
            PageDirection.PORTRAIT -> false
            PageDirection.AUTO -> bitmap.width > bitmap.height
        }
        // A CUSTOM page takes the image's size. Other sizes put the longer side horizontal for
        // landscape and vertical for portrait.
        val box = if (config.pageSize == PageSize.CUSTOM) PDRectangle(imageWidth, imageHeight) else {
            val (w, h) = config.pageSize.widthPt to config.pageSize.heightPt
            if (landscape) PDRectangle(maxOf(w, h), minOf(w, h)) else PDRectangle(minOf(w, h), maxOf(w, h))
        }
        val page = PDPage(box)
        pdf.addPage(page)
        // On a 595×842 pt page with a 288×432 pt image, FIT_IN takes min(2.07, 1.95) = 1.95, which
        // gives about 561×842.
        val scale = when (config.pageFit) {
            PageFit.FIT_IN -> minOf(box.width / imageWidth, box.height / imageHeight)
            PageFit.FILL_IN -> maxOf(box.width / imageWidth, box.height / imageHeight)
            PageFit.STRETCH, PageFit.NONE -> 1f
        }
        val (w, h) = if (config.pageFit == PageFit.STRETCH) box.width to box.height else imageWidth * scale to imageHeight * scale
        // The image is centred. With FILL_IN or NONE it can be larger than the page, so the
        // offsets go negative and it overflows both edges equally.
        PDPageContentStream(pdf, page).use { it.drawImage(image, (box.width - w) / 2, (box.height - h) / 2, w, h) }
    }
}
