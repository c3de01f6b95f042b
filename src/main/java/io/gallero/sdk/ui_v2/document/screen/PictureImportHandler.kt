/*
 * Suspending import callback that ignores the ImportAction it receives and always calls
 * importImagesFromLibrary with the held activity-result launcher and false.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

internal class PictureImportHandler(
    private val pictureImportResult: ManagedActivityResultLauncher<Intent, ActivityResult>
) : suspend (ImportAction) -> Unit {
    override suspend operator fun invoke(action: ImportAction) {
        importImagesFromLibrary(pictureImportResult, false)
    }
}
