/*
 * How a PDF is written: metadata, page size, orientation, how an image fits its page, the image
 * resolution (dpi), JPEG quality and resampling.
 */
package io.gallero.pdf.model

data class PdfConfig(
    val pdfAttributes: PdfAttributes = PdfAttributes(),
    val pageSize: PageSize = PageSize.CUSTOM,
    val pageDirection: PageDirection = PageDirection.AUTO,
    val pageFit: PageFit = PageFit.FIT_IN,
    val dpi: Int = 72,
    val jpegQuality: Int = 80,
    val resamplingMethod: ResamplingMethod = ResamplingMethod.NONE
)

/** Document information written into the PDF. */
data class PdfAttributes(
    val author: String = "",
    val creator: String = "",
    val title: String = "",
    val subject: String = "",
    val keywords: String = ""
)

/** Page sizes; CUSTOM makes each page the size of its image at the configured dpi. */
enum class PageSize(val widthPt: Float, val heightPt: Float) {
    LETTER(612f, 792f), LEGAL(612f, 1008f), A3(842f, 1191f), A4(595f, 842f), A5(420f, 595f),
    B4(709f, 1001f), B5(499f, 709f), EXECUTIVE(522f, 756f), CUSTOM(0f, 0f)
}

enum class PageDirection { PORTRAIT, LANDSCAPE, AUTO }

/** FIT_IN keeps the whole image inside the page, FILL_IN covers the page, STRETCH fills it exactly. */
enum class PageFit { FIT_IN, FILL_IN, STRETCH, NONE }

enum class ResamplingMethod { NONE, LINEAR, CUBIC, LANCZOS4, AREA }
