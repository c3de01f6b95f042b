/*
 * Callable that forwards picked image URIs to the host's imported image stream.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal class PictureImportEmitter(
    private val hostViewModel: DocumentScannerHostViewModel,
    private val uris: List<Uri>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only the first URI is emitted; an empty list emits nothing.
        uris.firstOrNull()?.let { hostViewModel.importedImageUris.emit(it) }
    }
}
