package io.gallero.sdk.ui_v2.document.utils

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.common.utils.GalleroPreview
import io.gallero.sdk.ui_v2.document.configuration.DocumentTextLocalization

/** Wraps a document screen preview in the default palette and the built-in texts. */
@Composable
fun GalleroDocumentPreview(content: @Composable () -> Unit) =
    GalleroPreview(mappedStrings = DocumentTextLocalization.DEFAULTS, content = content)

/** The images a gallery pick returned: several in clipData, or one in data. */
fun Intent.getUrisFromGalleryResult(): List<Uri>? {
    val clip = clipData
    if (clip != null) return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
    return data?.let { listOf(it) }
}

/** Decodes the image behind the uri; a failure goes to onError and gives null. */
fun Uri.toBitmap(contentResolver: ContentResolver, onError: (Throwable) -> Unit): Bitmap? =
    runCatching { contentResolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it) } }
        .onFailure(onError).getOrNull()
