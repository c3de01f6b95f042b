/*
 * Holds the inputs for creating a PDF: image URI strings, options and a flag for encrypted image
 * files. The first read of imageUris resolves the strings. Any URI that is not a file URI is
 * copied to a temporary file, and that file is recorded for later cleanup. Call
 * deleteTmpImageFiles only after the URIs have been used.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import java.io.File

@Keep
internal data class SBDCreatePdfArguments(
    private val imageFileUris: List<String> = emptyList(),
    val options: SBDCreatePdfOptions = SBDCreatePdfOptions(),
    val encryptedImageFiles: Boolean = false,
) {

    /**
     * The list is filled only while imageUris is first computed, so it stays empty until then.
     */
    @Transient
    private var deleteTmpImageFiles: MutableList<File> = mutableListOf()

    // Content URIs are copied to temporary files so that only file URIs are handed on
    @delegate:Transient
    val imageUris: List<Uri> by lazy {
        // Strings for which toValidUriOrNull gives null are dropped. For example, three inputs
        // with one invalid string give two URIs.
        imageFileUris.mapNotNull {
            val uri = it.toValidUriOrNull()?.let { uri ->
                if (uri.scheme != "file") {
                    // SBWrapper.application must be set, or the !! throws here.
                    uri.contentToFile(SBWrapper.application!!.contentResolver).let {
                        deleteTmpImageFiles.add(it)
                        Uri.fromFile(it)
                    }
                } else uri
            }
            uri
        }
    }

    fun deleteTmpImageFiles(){
        try {
            if (deleteTmpImageFiles.isNotEmpty()) {
                // Deletion errors are ignored, and the list is never cleared.
                deleteTmpImageFiles.forEach { it.delete() }
            }
        }catch (e : java.lang.Exception) {
            // ignore.
        }
    }
}
