/*
 * Gson-serialized success payload listing the extracted image URLs for the DS SDK type.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep

@Keep
data class SBImagesFromPdfResult(
    val imageFilesUrls: List<String>,
)
