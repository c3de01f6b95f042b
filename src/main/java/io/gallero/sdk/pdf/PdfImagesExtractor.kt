/*
 * Turns each page of a PDF into an image file (rendered with Apache PDFBox at 72 dpi times the
 * scaling factor) and returns the file URIs in page order.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.awt.image.BufferedImage
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.ImageType

class PdfImagesExtractor(private val settings: PdfImagesExtractorSettings) {
    enum class Type { ANDROID_PDF_WRITER }

    fun imageUrlsFromPdf(
        pdfFile: File,
        outputDirectory: File,
        fileNamePrefix: String,
        compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 90,
        scaling: Float = 2f
    ): List<Uri> {
        outputDirectory.mkdirs()
        val extension = if (compressFormat == Bitmap.CompressFormat.PNG) "png" else "jpg"
        return Loader.loadPDF(pdfFile).use { pdf ->
            val renderer = org.apache.pdfbox.rendering.PDFRenderer(pdf)
            (0 until pdf.numberOfPages).map { index ->
                val image = renderer.renderImageWithDPI(index, 72f * scaling, ImageType.RGB)
                val file = File(outputDirectory, "${fileNamePrefix}_${index + 1}.$extension")
                if (extension == "png") ImageIO.write(image, "png", file) else writeJpeg(image, file, quality)
                Uri.fromFile(file)
            }
        }
    }

    private fun writeJpeg(image: BufferedImage, file: File, quality: Int) {
        val writer = ImageIO.getImageWritersByFormatName("jpg").next()
        val param = writer.defaultWriteParam.apply {
            compressionMode = ImageWriteParam.MODE_EXPLICIT
            compressionQuality = quality / 100f
        }
        file.delete()
        try {
            ImageIO.createImageOutputStream(file).use { out ->
                writer.output = out
                writer.write(null, IIOImage(image, null, null), param)
            }
        } finally {
            writer.dispose()
        }
    }
}

data class PdfImagesExtractorSettings(val type: PdfImagesExtractor.Type)
